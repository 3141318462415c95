/*
 * Rebinds the user's phone number through an SMS code. Clicking the countdown view validates the
 * number and requests a type 2 code. Confirm validates the number and code, disables itself and
 * sends updateUserInfo. On success the new number is stored in userInfo and in MyApplication, and
 * the screen closes. Confirm is turned back on only in the code-request success callback.
 */
package com.velsazo.hystation.ui.activity.mycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.widget.CountdownView;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.RegexUtils;

import java.util.HashMap;

public class UpdatePasswordActivity extends BaseActivity {

    private CountdownView view_countdown;
    private EditText et_content, et_captcha;
    private Button btn_confirm;
    /**
     * Last values read from the two inputs, refreshed on each click.
     */
    private String content, captcha;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_udpate_userphone);
        setTitleBarColor(R.color.bgColor);
        view_countdown = findViewById(R.id.view_countdown);
        et_content = findViewById(R.id.et_content);
        et_captcha = findViewById(R.id.et_captcha);
        btn_confirm = findViewById(R.id.btn_confirm);
        view_countdown.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent(View v) {
        if (v == null) return;
        switch (v.getId()) {
            case R.id.view_countdown:
                content = et_content.getText().toString();
                if (!RegexUtils.isPhone(content, "请输入联系方式")) {
                    // Calls resetState when the number fails validation, the same call made when
                    // the code request does not report success.
                    view_countdown.resetState();
                    return;
                }
                getVerificationCode(content);
                break;
            case R.id.btn_confirm:
                content = et_content.getText().toString();
                captcha = et_captcha.getText().toString();
                if (!RegexUtils.isPhone(content, "请输入联系方式")) {
                    return;
                }
                if (TextUtils.isEmpty(captcha))
                    ToastUtils.showShort("请输入验证码");
                else {
                    // Disabled so a second tap cannot resend while the request runs. Nothing in
                    // updateUserInfo turns it back on.
                    btn_confirm.setEnabled(false);
                    // Passes an empty headIcon, so only the phone number and code carry values.
                    updateUserInfo(userInfo.getToken(), "", content, captcha);
                }
                break;
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    /**
     * 修改用户信息
     */
    private void updateUserInfo(String token, String headIcon, String phoneNum, String captcha) {
        // The dialog is shown here and also handed to BaseObserver along with the request.
        dialog.show();
        commitViewModel.updateUserInfo(token, headIcon, phoneNum, captcha)
                .subscribe(new BaseObserver(this.dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        ToastUtils.showShort("修改成功");
                        // Reads the number from the input again, then pushes the updated userInfo
                        // to MyApplication for other screens.
                        userInfo.setPhone(et_content.getText().toString());
                        LogUtil.d("uerInfo:" + userInfo);
                        MyApplication.getInstance().setUserInfo(userInfo);
                        finish();
                    }
                });

    }

    /**
     * 获取短信验证码
     */
    private void getVerificationCode(String content) {
        // The request map carries the session token, the entered phone number and the code type.
        HashMap<String, Object> reffMap = new HashMap<>();
        reffMap.put("token", userInfo.getToken());
        reffMap.put("phone", content);
        reffMap.put("type", 2);//2 为更换绑定手机
        dialog.show();
        commitViewModel.getVerificationCode(reffMap)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object c) {
                        super.success(code, c);
                        // The toast needs a non-empty body and code 200. Otherwise the countdown is
                        // reset. The re-enable below runs on every success callback.
                        if (!EmptyUtil.isEmpty(c) && code == 200)
                            ToastUtils.showShort("验证码发送成功");
                        else
                            view_countdown.resetState();
                        btn_confirm.setEnabled(true);
                    }
                });
    }


}
