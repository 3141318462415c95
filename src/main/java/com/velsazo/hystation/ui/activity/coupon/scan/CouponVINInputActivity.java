/*
 * Lets the user type the consumer code by hand instead of scanning it. Under the "coupon_exchange"
 * flag the code must be exactly 16 digits before it is sent to exchangeScanCode with the token and
 * the stored station id. Success builds a Grant from the response and opens
 * CouponExchangeActivity. A 507 failure opens CouponConfirmActivity. Unlike the scanner, it never
 * fetches a missing station and does not retry after other failures.
 */
package com.velsazo.hystation.ui.activity.coupon.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.coupon.Grant;
import com.velsazo.hystation.ui.widget.MyShortMessageDialog;
import com.velsazo.hystation.util.CommitOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手动输入页面
 */

public class CouponVINInputActivity extends BaseActivity {

    private EditText etVin;
    /**
     * Read from the intent in initView, because the title and hint depend on it before initData
     * runs.
     */
    private String flag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_input_vin_activity);
        super.setTitleBarColor(R.color.bgColor);

        flag = getIntent().getStringExtra("flag");
        LogUtil.d(">>>>>flag:" + flag);

        etVin = findViewById(R.id.et_vin);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView view = findViewById(R.id.tv_tip);

        if ("coupon_exchange".equals(flag)) {
            tvTitle.setText("兑换");
        }
        if ("coupon_exchange".equals(flag)) {
            // The 16-digit hint matches the length check in initEvent.
            etVin.setHint("请输入16位消费码");
        }

        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_vinLogin).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_vinLogin:
                // Example: "1234567890123456" is sent. "12345", or 16 characters that include a
                // letter, gets a format toast under the "coupon_exchange" flag. Under any other
                // flag, any non-empty text is sent unchecked, and empty text does nothing.
                String data = etVin.getText().toString().trim();
                if (!TextUtils.isEmpty(data)) {
                    String reg = "^[0-9]+$";
                    if ("coupon_exchange".equals(flag) && (data.length() != 16 || !data.matches(reg))) {
                        ToastUtils.showShort("输入格式错误");
                    } else {
                        // The station id is joined with "" and not stripped of ".0" or checked for
                        // 0, unlike the scanner's requestNetWork.
                        requestNetWork(userInfo.getToken(), MyApplication.getInstance().getStationInfo().getServerStationId() + "", data);
                    }
                } else {
                    if ("coupon_exchange".equals(flag)) {
                        ToastUtils.showShort("请输入16位消费码");
                    }
                }

                break;

        }
    }

    private void requestNetWork(String token, String stationId, final String data) {
        // Same lookup as the scanner. The result is either the exchange screen or, for 507, the
        // confirm screen.
        dialog.show();
        commitViewModel.exchangeScanCode(token, stationId, data)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int type, Object content) {
                        super.success(type, content);
                        // Only null or empty content returns early. An empty map still builds a
                        // Grant, whose fields are then derived from the text "null".
                        if (EmptyUtil.isEmpty(content)) {
                            return;
                        }
                        Map<String, Object> commitMap = (Map<String, Object>) content;
                        // Positional arguments in the same order as the scanner's Grant
                        // construction, so a change to the Grant constructor must be made in both
                        // places.
                        Grant grant = new Grant(StringUtil.getString(commitMap.get("activityId") + ""),
                                StringUtil.getString(commitMap.get("title") + ""),
                                StringUtil.getString(commitMap.get("content") + ""),
                                StringUtil.getString(commitMap.get("unit") + ""),
                                StringUtil.getString(commitMap.get("startDate") + ""),
                                StringUtil.getString(commitMap.get("endDate") + ""),
                                StringUtil.getString(commitMap.get("activityName") + ""),
                                StringUtil.getString(commitMap.get("carCount") + ""),
                                StringUtil.getString(commitMap.get("expirationDate") + ""),
                                StringUtil.getString(commitMap.get("remainingQuota") + ""),
                                StringUtil.getString(commitMap.get("quota") + ""),
                                StringUtil.getString(commitMap.get("isInfinite") + ""),
                                StringUtil.getString(commitMap.get("status") + ""),
                                StringUtil.getString(commitMap.get("vin") + ""),
                                StringUtil.getString(commitMap.get("total") + ""),
                                StringUtil.getString(commitMap.get("expirationStartDate") + ""),
                                StringUtil.getString(commitMap.get("isOver") + ""),
                                StringUtil.getString(commitMap.get("delType") + ""),
                                StringUtil.getString(commitMap.get("couponType") + ""),
                                StringUtil.getString(commitMap.get("name") + ""),
                                StringUtil.getString(commitMap.get("phone") + ""),
                                StringUtil.getString(commitMap.get("chassisNum") + ""));
                        toCouponExchange(grant, data, "");
                    }

                    @Override
                    public void fail(int type, Object content) {
                        super.fail(type, content);
                        // Other failure types get only BaseObserver's default handling; the user
                        // stays on this screen with the typed code to edit.
                        if (507 == type) {
                            Intent intent = new Intent(CouponVINInputActivity.this, CouponConfirmActivity.class);
                            intent.putExtra("flag", flag);
                            intent.putExtra("message", content + "");
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    private void shortMessage(final Grant grant, final String data) {
        // Callback "1" continues with the dialog's typed verification code, and "3" requests a new
        // code for the grant's phone.
        final MyShortMessageDialog dialog = showDialog(grant.getPhone());
        dialog.setCustomInterface(new CommitOnClickLinser() {
            @Override
            public void onCommitBack(Object type) {
                switch ("" + type) {
                    case "1":
                        toCouponExchange(grant, data, dialog.getVerificationCode());
                        break;

                    case "3":
                        getVerificationCode(grant);
                        break;
                }
            }
        });
    }

    private void toCouponExchange(Grant grant, String data, String shortmessagecode) {
        // Finishing here removes the input screen, so the exchange screen's back arrow does not
        // return to it.
        Intent intent = new Intent(this, CouponExchangeActivity.class);
        intent.putExtra("Grant", grant);
        intent.putExtra("consumerCode", data);
        intent.putExtra("shortmessagecode", shortmessagecode);
        startActivity(intent);
        finish();
    }

    /**
     * 验证码
     */
    private void getVerificationCode(Grant grant) {

        // The request has the same shape as the scanner's: type 3, with the chassis number sent
        // under "vin".
        HashMap<String, Object> commitMap = new HashMap<>();
        commitMap.put("token", userInfo.getToken());
        commitMap.put("phone", grant.getPhone());
        commitMap.put("type", 3);
        commitMap.put("vin", grant.getChassisNum());
        commitMap.put("activityName", grant.getActivityName());

        dialog.show();
        commitViewModel.getVerificationCode(commitMap)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int type, Object content) {
                        super.success(type, content);
                        // Success only toasts; the user then enters the received code in the
                        // short-message dialog.
                        ToastUtils.showShort("验证码发送成功");
                    }

                    @Override
                    public void fail(int type, Object content) {
                        super.fail(type, content);
                        ToastUtils.showShort(content + "");
                    }
                });
    }
}
