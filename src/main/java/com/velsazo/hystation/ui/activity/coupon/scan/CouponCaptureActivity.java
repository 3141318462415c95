/*
 * Runs the QR scan step of coupon redemption. When a code is decoded, dealData keeps it and, only
 * under the "coupon_exchange" flag, sends it with the user token and the server station id to
 * exchangeScanCode. If no station id is known yet, getStation fetches the station info, stores it
 * on the application object and calls requestNetWork again. A successful lookup builds a Grant
 * from the response map and passes it with the code to CouponExchangeActivity. A 507 failure opens
 * CouponConfirmActivity with the server message; any other failure re-arms the scanner.
 */
package com.velsazo.hystation.ui.activity.coupon.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.scan.CaptureActivity;
import com.velsazo.hystation.ui.entity.StationInfo;
import com.velsazo.hystation.ui.entity.coupon.Grant;
import com.velsazo.hystation.ui.widget.MyShortMessageDialog;
import com.velsazo.hystation.util.CommitOnClickLinser;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class CouponCaptureActivity extends CaptureActivity {

    private TextView tvTitle, tvContent, tvName;
    /**
     * Read from the launching intent in initData. Only "coupon_exchange" relabels the screen and
     * enables the lookup in dealData. It is forwarded unchanged to the manual-input and confirm
     * screens.
     */
    private String flag;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_activity_capture);
        super.setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.view_input).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvName = findViewById(R.id.tv_name);
    }

    @Override
    protected void initData() {
        // stationInfo is an inherited field; it is refreshed from the application object each time
        // this screen starts, so a station fetched earlier by getStation is reused.
        flag = getIntent().getStringExtra("flag");
        if ("coupon_exchange".equals(flag)) {
            tvTitle.setText("兑换");
            tvName.setText("手动输入消费码");
            tvContent.setText("将优惠券二维码放入框内，即可自动扫描");
        }
        stationInfo = MyApplication.getInstance().getStationInfo();
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow://返回
                finish();
                break;
            case R.id.view_input:
                Intent intent = new Intent(this, CouponVINInputActivity.class);
                intent.putExtra("flag", flag);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void dealData(String resultString, String barcodeFormat) {
        super.dealData(resultString, barcodeFormat);
        LogUtil.d(" " + resultString + " " + barcodeFormat);
        scanData = resultString;

        if ("coupon_exchange".equals(flag)) {
            // The id is joined with "" and ".0" is removed, so a value rendered as 12.0 is sent as
            // "12".
            requestNetWork(userInfo.getToken(), ("" + stationInfo.getServerStationId()).replace(".0", ""), scanData);
        }

    }

    private void requestNetWork(String token, String stationId, final String data) {
        // An empty, "0" or "0.0" id means no station is known. getStation calls back into this
        // method only with a non-zero id, so at most one extra round trip happens per scan.
        if (EmptyUtil.isEmpty(stationId) || "0".equals(stationId) || "0.0".equals(stationId)) {
            getStation(data);
            return;
        }
        dialog.show();
        commitViewModel.exchangeScanCode(token, stationId, data)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int type, Object content) {
                        super.success(type, content);
                        // Empty content or an empty map ends here without navigating and without
                        // re-arming capture.
                        if (EmptyUtil.isEmpty(content)) {
                            return;
                        }
                        Map<String, Object> commitMap = (Map<String, Object>) content;
                        if (EmptyUtil.isEmpty(commitMap)) {
                            return;
                        }
                        // Each value is joined with "" before StringUtil.getString sees it, so a
                        // missing key arrives as the text "null". The 22 arguments are positional
                        // and must follow the order of the Grant constructor.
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
                        // An empty short-message code is passed on, and CouponExchangeActivity
                        // sends it as verificationCode.
                        toCouponExchange(grant, data, "");


                    }

                    @Override
                    public void fail(int type, Object content) {
                        super.fail(type, content);
                        ToastUtils.showShort(content + "");
                        // Example: type 507 shows the server text on the confirm screen and closes
                        // the scanner. Type 500, for instance, only shows the toast above and
                        // restarts scanning through initCapture.
                        if (507 == type) {
                            Intent intent = new Intent(CouponCaptureActivity.this, CouponConfirmActivity.class);
                            intent.putExtra("flag", flag);
                            intent.putExtra("message", content + "");
                            startActivity(intent);
                            finish();
                        } else {
                            initCapture();
                        }
                    }
                });
    }

    private void shortMessage(final Grant grant, final String data) {
        // Shows a dialog for the grant's phone number. Callback "1" continues the exchange with
        // the code typed into the dialog; callback "3" asks the server to send a code.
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
        // The extra keys "Grant", "consumerCode" and "shortmessagecode" are the ones
        // CouponExchangeActivity reads in initData. finish drops the scanner from the back stack.
        Intent intent = new Intent(this, CouponExchangeActivity.class);
        intent.putExtra("Grant", grant);
        intent.putExtra("consumerCode", data);
        intent.putExtra("shortmessagecode", shortmessagecode);
        startActivity(intent);
        finish();
    }


    private void getVerificationCode(Grant grant) {

        // The request uses type 3, and the "vin" key carries the grant's chassis number rather
        // than its vin. Success only toasts, so the dialog stays open for code entry.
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
                        ToastUtils.showShort("验证码发送成功");
                    }

                    @Override
                    public void fail(int type, Object content) {
                        super.fail(type, content);
                        ToastUtils.showShort(content + "");
                    }
                });
    }

    /**
     * 获取StationInfo信息
     */

    private void getStation(final String data) {
        // Fetches station info for the token. Only success is overridden here, so a failed fetch
        // gets just BaseObserver's default handling.
        dialog.show();
        commitViewModel.queryStationInfo(userInfo.getToken())
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int type, Object content) {
                        super.success(type, content);
                        if (EmptyUtil.isEmpty(content)) {
                            return;
                        }
                        Map<String, Object> commitMap = (Map<String, Object>) content;
                        if (EmptyUtil.isEmpty(commitMap)) {
                            return;
                        }
                        // Absent text fields become "" and an absent serverStationId becomes 0. A
                        // present id such as "1234.0" is parsed as a double and truncated to 1234.
                        StationInfo stationInfo = new StationInfo(
                                EmptyUtil.isEmpty(commitMap.get("stationName")) ? "" : commitMap.get("stationName") + "",
                                EmptyUtil.isEmpty(commitMap.get("stationTel")) ? "" : commitMap.get("stationTel") + "",
                                EmptyUtil.isEmpty(commitMap.get("stationAddr")) ? "" : commitMap.get("stationAddr") + "",
                                EmptyUtil.isEmpty(commitMap.get("lon")) ? "" : commitMap.get("lon") + "",
                                EmptyUtil.isEmpty(commitMap.get("lat")) ? "" : commitMap.get("lat") + "",
                                EmptyUtil.isEmpty(commitMap.get("stationPictureUrl")) ? "" : commitMap.get("stationPictureUrl") + "",
                                EmptyUtil.isEmpty(commitMap.get("accountName")) ? "" : commitMap.get("accountName") + "",
                                EmptyUtil.isEmpty(commitMap.get("serverStationId")) ? 0 : (int) Double.parseDouble(commitMap.get("serverStationId") + ""),
                                EmptyUtil.isEmpty(commitMap.get("isVideo")) ? "" : commitMap.get("isVideo") + ""

                        );
                        LogUtil.d("stationInfo:" + stationInfo);
                        // Storing the station on the application object lets initData here and the
                        // other coupon screens read it without another fetch.
                        MyApplication.getInstance().setStationInfo(stationInfo);
                        // An int joined with "" has no ".0". An id of 0 ends this lookup and
                        // restarts capture.
                        String stationId = stationInfo.getServerStationId() + "";
                        if ("0".equals(stationId) || "0.0".equals(stationId)) {
                            ToastUtils.showShort("未获取到站点信息");
                            initCapture();
                            return;
                        }
                        requestNetWork(userInfo.getToken(), stationId, data);
                    }
                });
    }
}
