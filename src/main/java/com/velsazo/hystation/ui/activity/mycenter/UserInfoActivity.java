/*
 * Shows the account id, name and phone from the user info held by the application, and links to
 * screens that change the name, phone and password. onResume reloads these values from the
 * application each time, so edits saved by those screens appear as soon as the user returns.
 */
package com.velsazo.hystation.ui.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.util.LogUtil;

/**
 * 修改用户信息
 */
public class UserInfoActivity extends BaseActivity {
    private TextView tvName, tvAccount, tvPhone;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userinfo);
        setTitleBarColor(R.color.bgColor);

        tvAccount = findViewById(R.id.tv_account);
        tvName = findViewById(R.id.tv_username);
        tvPhone = findViewById(R.id.tv_phone);

        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.ll_update_username).setOnClickListener(this);
        findViewById(R.id.ll_update_phone).setOnClickListener(this);
        findViewById(R.id.ll_update_password).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Reads the application's copy rather than a field set earlier, so values saved by other
        // screens are picked up.
        userInfo = MyApplication.getInstance().getUserInfo();
        LogUtil.d( "userInfo+" + userInfo);

        tvAccount.setText(userInfo.getAccountId());
        tvName.setText(userInfo.getAccountName());
        tvPhone.setText(userInfo.getPhone());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the three fields after a child screen has updated
        // the shared user info.
        initData();
    }

    @Override
    protected void initEvent(View v) {
        if (v == null){
            return;
        }
        switch (v.getId()){
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.ll_update_username:
                Intent name = new Intent(this, UpdateUserInfoActivity.class);
                startActivity(name);
                break;
            case R.id.ll_update_phone:
                Intent phone = new Intent(this, UpdateUserPhoneActivity.class);
                startActivity(phone);
                break;
            case R.id.ll_update_password:
                Intent updatePwd = new Intent(this, UpdatePasswordActivity.class);
                startActivity(updatePwd);
                break;
        }
    }
}
