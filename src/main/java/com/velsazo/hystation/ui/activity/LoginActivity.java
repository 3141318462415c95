/*
 * Signs a user in with an account and password, then loads that account's service station before
 * opening the main screen. A button click checks that both fields are filled in, then starts two
 * requests in a fixed order. The login request's first returned record becomes the
 * application-wide user, and its token drives the station query. The station result is stored on
 * MyApplication, and only then does the flow continue to MainActivity. The userName and password
 * fields carry the typed values from the click handler into the login callback.
 */
package com.velsazo.hystation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.ui.entity.UserInfo;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    private EditText etUsername;
    private EditText etPassword;
    private String userName;
    private String password;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_login);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);

        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The assignment inside the condition also copies the remembered account id into the
        // userName field. The field is prefilled and focus moves to the password only when a
        // previous user with a non-empty account id exists.
        if (userInfo != null && !TextUtils.isEmpty(userName = userInfo.getAccountId())) {
            etUsername.setText(userName);
            etPassword.requestFocus();
        }
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Both values are trimmed, so input made only of spaces counts as empty and is
                // rejected with a toast.
                userName = etUsername.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showShort("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                // Runs only after both checks pass; each failed check returns before any request
                // is made.
                faceLoginUnAuth();
                break;
            default:
                break;
        }
    }

    private void faceLoginUnAuth() {
        LogUtil.d(" faceLoginUnAuth ");
        // deviceId is the push device token that MyApplication.setDeviceToken stored.
        String token = MyApplication.getInstance().getDeviceToken();
        // The request uses fixed deviceType "1" and loginType "2" alongside the typed credentials
        // and the device token.
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("deviceId", token);
        params.put("deviceType", "1");
        params.put("loginType", "2");

        dialog.show();
        commitViewModel.login(params)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int what, Object content) {
                        super.success(what, content);
                        if (EmptyUtil.isEmpty(content)) {
                            return;
                        }
                        // The login content is expected to be a list of maps, one per account
                        // record; any other shape fails this cast inside the callback.
                        ArrayList<Map<String, Object>> map = (ArrayList<Map<String, Object>>) content;
                        if (EmptyUtil.isEmpty(map)) {
                            return;
                        }
                        List<UserInfo> userInfos = new ArrayList<>();
                        UserInfo info;
                        for (Map<String, Object> data : map) {
                            // Numeric ids can arrive as decimal text, so the id goes through
                            // Double first: an id of 12.0 becomes "12.0", then 12.0, then 12. A
                            // missing or empty id becomes 0.
                            info = new UserInfo(
                                    EmptyUtil.isEmpty(data.get("id")) ? 0 : (int) Double.parseDouble(StringUtil.getString(data.get("id") + "")),
                                    StringUtil.getString(data.get("accountId") + ""),
                                    StringUtil.getString(data.get("accountName") + ""),
                                    StringUtil.getString(data.get("address") + ""),
                                    StringUtil.getString(data.get("phone") + ""),
                                    StringUtil.getString(data.get("roleCode") + ""),
                                    StringUtil.getString(data.get("serviceCode") + ""),
                                    StringUtil.getString(data.get("serviceStationName") + ""),
                                    StringUtil.getString(data.get("token") + ""),
                                    StringUtil.getString(data.get("password") + ""),
                                    StringUtil.getString(data.get("isAuto") + "")
                            );
                            userInfos.add(info);
                        }
                        // The list cannot be empty here, because the check above returned on an
                        // empty response, so index 0 exists. Any further records are built but not
                        // used.
                        UserInfo userInfo = userInfos.get(0);
                        userInfo.setIsAuto("true");
                        // The stored user keeps the password as typed and an isAuto of "true", in
                        // place of the values sent by the server.
                        userInfo.setPassword(password);
                        MyApplication.getInstance().setUserInfo(userInfo);
                        // The station query is chained here so that it runs only after the user
                        // has been stored and a token is known.
                        queryStationInfo(userInfo.getToken());
                    }
                });
    }

    private void queryStationInfo(String token) {
        LogUtil.d(" queryStationInfo ");
        commitViewModel.queryStationInfo(token)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int what, Object content) {
                        super.success(what, content);
                        if (EmptyUtil.isEmpty(content)) {
                            return;
                        }
                        Map<String, Object> map = (Map<String, Object>) content;
                        if (EmptyUtil.isEmpty(map)) {
                            return;
                        }
                        StationInfo stationInfo = new StationInfo(
                                EmptyUtil.isEmpty(map.get("stationName")) ? "" : map.get("stationName") + "",
                                EmptyUtil.isEmpty(map.get("stationTel")) ? "" : map.get("stationTel") + "",
                                EmptyUtil.isEmpty(map.get("stationAddr")) ? "" : map.get("stationAddr") + "",
                                EmptyUtil.isEmpty(map.get("lon")) ? "" : map.get("lon") + "",
                                EmptyUtil.isEmpty(map.get("lat")) ? "" : map.get("lat") + "",
                                EmptyUtil.isEmpty(map.get("stationPictureUrl")) ? "" : map.get("stationPictureUrl") + "",
                                EmptyUtil.isEmpty(map.get("accountName")) ? "" : map.get("accountName") + "",
                                EmptyUtil.isEmpty(map.get("serverStationId")) ? 0 : (int) Double.parseDouble(map.get("serverStationId") + ""),
                                EmptyUtil.isEmpty(map.get("isVideo")) ? "" : map.get("isVideo") + ""
                        );
                        LogUtil.d("stationInfo:" + stationInfo);
                        MyApplication.getInstance().setStationInfo(stationInfo);
                        // MainActivity is opened only after both requests succeed; an empty
                        // station response leaves the user on this screen.
                        toMain();
                    }
                });
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen from the back stack, so Back from the main screen
        // does not return to it.
        finish();
    }
}
