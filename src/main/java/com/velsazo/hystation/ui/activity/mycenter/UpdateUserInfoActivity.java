/*
 * Lets the user change the account name. The entered text is checked and sent to the server, and
 * on success it is written into the shared user info before the screen closes. The confirm button
 * is disabled while a request runs and is enabled again when the request fails or errors.
 */
package com.velsazo.hystation.ui.activity.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.util.EmptyUtil;

import org.xutils.common.util.LogUtil;

/**
 * 昵称修改
 */
public class UpdateUserInfoActivity extends BaseActivity {
    private EditText et_content;
    private Button btn_confirm;
    private String content;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_udpate_userinfo);
        setTitleBarColor(R.color.bgColor);
        et_content = findViewById(R.id.et_content);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent(View v) {
        if (v == null){
            return;
        }
        switch (v.getId()){
            case R.id.btn_confirm:
                content = et_content.getText().toString();
                if (EmptyUtil.isEmpty(content)){
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                // Every character must be a CJK ideograph in the range U+4E00 to U+9FA5 or an
                // ASCII letter or digit; "张三a1" passes, while "a b" fails on the space.
                if (!content.matches("^([\\u4E00-\\u9FA5]|[0-9a-zA-Z])+$")) {
                    ToastUtils.showShort("输入的内容存在非法字符");
                    return;
                }
                // Disabling the button stops a second submit while the request is pending.
                btn_confirm.setEnabled(false);
                updateUserInfo(userInfo.getToken(), content, "", "");
                break;
            case R.id.iv_arrow:
                finish();
                break;
        }
    }



    /**
     * 更新用户信息
     *
     * @param token    token
     * @param name     姓名
     * @param phone    手机号
     * @param code     验证码
     */
    private void updateUserInfo(String token, final String name, String phone, String code) {
        dialog.show();
        // Only the name is sent; phone and code go as empty strings, whatever the arguments hold.
        commitViewModel.updateUserInfo(token, name, "", "")
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int code, Object data) {
                        super.success(code, data);
                        ToastUtils.showShort("修改成功");
                        // Storing the updated userInfo on the application lets UserInfoActivity
                        // show the new name when it resumes.
                        userInfo.setAccountName(name);
                        LogUtil.d("uerInfo:" + userInfo);
                        MyApplication.getInstance().setUserInfo(userInfo);
                        finish();
                    }

                    @Override
                    public void fail(int code, Object o) {
                        super.fail(code, o);
                        // Re-enabling the button on failure lets the user correct the name and try
                        // again.
                        btn_confirm.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        btn_confirm.setEnabled(true);
                    }
                });
    }
}
