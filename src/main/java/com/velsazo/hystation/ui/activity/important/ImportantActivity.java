/*
 * Checks whether a 17-character barcode belongs to the vehicle whose chassis number (VIN) is typed
 * in. The search button checks the VIN field, then the barcode's presence and length, before
 * getMatterVidTboss sends the token, the upper-cased VIN and the trimmed barcode through the
 * inherited commitViewModel. The reply's flag decides which belongs or does-not-belong sentence is
 * written into tx_reasult. The barcode field can be cleared by tapping its right-hand icon, and
 * its keyboard search key only hides the keyboard.
 */
package com.velsazo.hystation.ui.activity.important;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.widget.PasswordView;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.OpeartUtil;

import java.util.Map;

public class ImportantActivity extends BaseActivity {
    private EditText edittextSearchkey;
    private TextView tx_reasult;
    private PasswordView view_pwdView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_important);
        setTitleBarColor(R.color.bgColor);
        edittextSearchkey = findViewById(R.id.edittext_searchkey);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        tx_reasult = findViewById(R.id.tx_reasult);
        view_pwdView = findViewById(R.id.view_pwdView);
        edittextSearchkey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; with no icon set,
                // the touch is left to the EditText.
                Drawable drawable = edittextSearchkey.getCompoundDrawables()[2];
                if (drawable == null) {
                    return false;
                }
                // Acting only on release clears the field once per tap, not on every move event.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // touch on the right-hand drawable clears the input
                if (event.getX() > edittextSearchkey.getWidth()
                        - edittextSearchkey.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    // With a width of 600, right padding of 20 and a 48-pixel icon, any release at
                    // x above 532 clears the text.
                    edittextSearchkey.setText("");
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement keep working.
                return false;
            }
        });


        // This makes the keyboard show a search key, which is the action the listener below checks
        // for.
        edittextSearchkey.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edittextSearchkey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden only when the field has text; no query is sent from
                    // here, since queries start only from btn_search.
                    if (!EmptyUtil.isEmpty(edittextSearchkey.getText())) {
                        OpeartUtil.hideSoftkeyboard(ImportantActivity.this, edittextSearchkey);
                    }
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_search://查询
                // The checks run in order: VIN present, barcode present, then a barcode of exactly
                // 17 characters. For example, a 16-character barcode stops at the third check with
                // an error toast.
                if (EmptyUtil.isEmpty(view_pwdView.getText())) {
                    ToastUtils.showShort("请输入VIN号");
                    return;
                }
                if (EmptyUtil.isEmpty(edittextSearchkey.getText())) {
                    ToastUtils.showShort("请输入条码编号");
                    return;
                }
                if (edittextSearchkey.getText().toString().length() != 17) {
                    ToastUtils.showShort("唯一码输入错误，请重新输入!");
                    return;
                }
                getMatterVidTboss();
                break;
            case R.id.iv_arrow:
                finish();
                break;
        }
    }

    private void getMatterVidTboss() {
        dialog.show();
        // The VIN is upper-cased before sending and again when building the result text, so both
        // match whatever case was typed.
        commitViewModel.getMatterVidApp(userInfo.getToken(), OpeartUtil.toUpperCase(view_pwdView.getText().toString()), edittextSearchkey.getText().toString().trim()
        ).subscribe(new BaseObserver(dialog, true) {
            @Override
            public void success(int code, Object c) {
                super.success(code, c);
                LogUtil.d(" " + code + " " + c);
                if (!EmptyUtil.isEmpty(c)) {
                    Map<String, Object> map = (Map<String, Object>) c;
                    // A numeric flag printed as a double, such as 1.0, becomes "1"; a flag that is
                    // already the string "1" stays unchanged.
                    String flag = ("" + map.get("flag")).replace(".0", "");
                    // Only flag 1 gives the does-not-belong text; every other value gives the
                    // belongs text.
                    if ("1".equals(flag)) {
                        tx_reasult.setText("条码" + edittextSearchkey.getText() + "不属于车辆" + OpeartUtil.toUpperCase(view_pwdView.getText().toString()) + "(底盘号)");
                    } else {
                        tx_reasult.setText("条码" + edittextSearchkey.getText() + "属于车辆" + OpeartUtil.toUpperCase(view_pwdView.getText().toString()) + "(底盘号)");
                    }

                }
            }

            @Override
            public void fail(int code, Object c) {
                super.fail(code, c);
                // The progress dialog is dismissed here on failure, in addition to whatever the
                // superclass does.
                dialog.dismiss();
            }
        });
    }
}
