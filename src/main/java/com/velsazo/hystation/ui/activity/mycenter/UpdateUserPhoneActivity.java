/*
 * Changes the account's phone number in two steps: the countdown view requests a verification code
 * for the entered number, then confirm sends the number and code together. Both steps validate the
 * number with RegexUtils.isPhone first. A successful update stores the new number in the shared
 * user info and closes the screen.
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
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.RegexUtils;

import java.util.HashMap;

public class UpdateUserPhoneActivity extends BaseActivity {
    private EditText et_content, et_captcha;
    private CountdownView view_countdown;
    private Button btn_confirm;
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
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_confirm:
                content = et_content.getText().toString();
                captcha = et_captcha.getText().toString();
                // isPhone receives the prompt text along with the number, and the click stops here
                // when it returns false.
                if (!RegexUtils.isPhone(content, "请输入联系方式")) {
                    return;
                }
                // The code is checked only for being non-empty; whether it is correct is left to
                // the server.
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // Disabled before sending; in this class the button is enabled again only when a
                // verification-code request succeeds.
                btn_confirm.setEnabled(false);
                updateUserInfo(userInfo.getToken(), "", content, captcha);
                break;
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.view_countdown:
                content = et_content.getText().toString();
                if (!RegexUtils.isPhone(content, "请输入联系方式")) {
                    // An invalid number resets the countdown view, so it can be tapped again
                    // without a code having been requested.
                    view_countdown.resetState();
                    return;
                }
                getVerificationCode(content);
                break;
        }
    }

    /**
     * 更新用户信息
     *
     * @param token    token
     * @param name     姓名
     * @param phone    手机号
     * @param captcha  验证码
     */
    private void updateUserInfo(String token, String name, String phone, String captcha) {
        dialog.show();
        commitViewModel.updateUserInfo(token, name, phone, captcha)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        ToastUtils.showShort("修改成功");
                        // The phone is read again from the input field when the request succeeds,
                        // not taken from the phone argument.
                        userInfo.setPhone(et_content.getText().toString());

                        LogUtil.d("uerInfo:" + userInfo);
                        // Saving to the application lets UserInfoActivity show the new number when
                        // it resumes.
                        MyApplication.getInstance().setUserInfo(userInfo);
                        finish();
                    }
                });
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    private void getVerificationCode(String phone) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", userInfo.getToken());
        map.put("phone", phone);
        map.put("type", 2);
        dialog.show();
        commitViewModel.getVerificationCode(map)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        // After the code request succeeds, the countdown view is reset and confirm
                        // is enabled, so the received code can be entered and submitted.
                        view_countdown.resetState();
                        btn_confirm.setEnabled(true);
                    }
                });
    }
}
