/*
 * Asks the user for an SMS verification code sent to a given phone number. setPhone stores the
 * number, onCreate shows it in tv_phone, and the caller reads the typed code through
 * getVerificationCode or getEtCaptcha. A tap on the countdown view checks the shown number's
 * format and sends "3" to the commit listener as a request for a code. Confirm requires a
 * non-empty code, then dismisses and sends "1". Cancel only dismisses, with no callback.
 */
package com.velsazo.hystation.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.util.CommitOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;

import org.xutils.common.util.DensityUtil;

public class MyShortMessageDialog extends Dialog {
    private String phone;
    private String content;
    private String confirm;
    private String cancel;
    private boolean isCancelShow;

    private Button btnConfirm;
    private Button btnCancel;
    private EditText et_captcha;

    public void setPhone(String phone){
        this.phone=phone;
    }
    /**
     * Has the same effect as setPhone.
     */
    public void setMyShortMessageDialog(String phone){
        this.phone=phone;
    }

    private Context context;
    public MyShortMessageDialog(Context context) {
        super(context);
        this.context=context;
    }

    public MyShortMessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected MyShortMessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    public String getVerificationCode() {
       // Concatenating with "" turns the field's Editable into a String, giving the same result as
       // getEtCaptcha. Both need onCreate to have run first, since et_captcha is assigned there.
       return  ""+et_captcha.getText();
    }
    public void setCustomInterface(CommitOnClickLinser customInterface) {
        this.customInterface = customInterface;
    }
    public  String getEtCaptcha(){
        return et_captcha.getText().toString();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogy_shortmessage);

        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        TextView tvTitle = findViewById(R.id.tv_phone);
        et_captcha = findViewById(R.id.et_captcha);
        // Held in a local variable that the confirm and countdown listeners capture to reset its
        // state.
        CountdownView view_countdown = findViewById(R.id.view_countdown);

        if (isCancelShow) {
            btnCancel.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
            params.leftMargin = DensityUtil.dip2px(40);
            btnCancel.setLayoutParams(params);
        }

        // With an empty phone, tv_phone keeps the layout's text, and the countdown click below
        // checks that text instead.
        if (!TextUtils.isEmpty(phone)) {
            tvTitle.setText(phone);
        }
        if (!TextUtils.isEmpty(content)) {
            et_captcha.setText(content);

        }
        if (!TextUtils.isEmpty(confirm)) {
            btnConfirm.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btnCancel.setText(cancel);
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty code the dialog stays open, shows a short toast asking for the
                // code and calls resetState on the countdown view.
                if (EmptyUtil.isEmpty(et_captcha.getText())){
                    ToastUtils.showShort("请输入验证码");
                    view_countdown.resetState();
                    return;
                }
                dismiss();
                if (customInterface != null) {
                    // "1" marks a confirmed code. The caller reads the code itself from the field
                    // after this callback.
                    customInterface.onCommitBack("1");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        view_countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format check runs on the text shown in tv_phone, not on the phone field. A
                // failed check shows a toast and resets the countdown, and no code is requested.
                if (!RegexUtils.isMobileSimple(tvTitle.getText())) {
                    ToastUtils.showShort("手机号码格式不正确");
                    view_countdown.resetState();
                    return;
                }
                if (customInterface != null) {
                    // "3" tells the listener to request a code. Without a listener the tap does
                    // nothing more.
                    customInterface.onCommitBack("3");
                }
            }
        });

    }


    private CommitOnClickLinser customInterface;

}
