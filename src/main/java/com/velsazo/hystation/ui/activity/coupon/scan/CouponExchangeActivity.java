/*
 * Handles the last step of coupon redemption. It receives a Grant, the consumer code and a
 * short-message code from the scan or manual-input screens and shows the grant's vin and
 * coupon-type label. When the coupon type is not 1, the user must pick a work order through
 * OrderNumSelectActivity, and the result comes back in onActivityResult. Confirm posts everything
 * to exchangeConfirm. Either outcome opens CouponConfirmActivity with a message and finishes this
 * screen.
 */
package com.velsazo.hystation.ui.activity.coupon.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.network.BaseObserver;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.coupon.manager.OrderNumSelectActivity;
import com.velsazo.hystation.ui.entity.coupon.Grant;
import com.velsazo.hystation.util.Constants;

import java.util.HashMap;

public class CouponExchangeActivity extends BaseActivity {

    private TextView etOrderNum, tvVin, tvCoupontype, tvSelectorder;
    private Button btnConfirm;
    /**
     * The request code is passed to startActivityForResult, but onActivityResult does not compare
     * it, so any OK result carrying "orderCode" fills the field.
     */
    private final int REQUEST_CODE = 10001;
    private String shortmessagecode;
    private String consumerCode;
    private Grant grant;
    /**
     * Defaults to 1, which is the type that needs no work order. initData replaces it with the
     * grant's parsed coupon type.
     */
    private int type = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_exchange_activity);
        setTitleBarColor(R.color.bgColor);
        ((TextView) findViewById(R.id.tv_title)).setText("兑换");
        etOrderNum = findViewById(R.id.et_order_num);
        tvCoupontype = findViewById(R.id.tv_coupontype);
        tvSelectorder = findViewById(R.id.tv_selectorder);
        tvVin = findViewById(R.id.tv_vin);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_select).setOnClickListener(this);


    }

    @Override
    protected void initData() {
        // The intent keys must match the ones used by the scanner and manual-input screens'
        // toCouponExchange.
        grant = (Grant) getIntent().getSerializableExtra("Grant");
        consumerCode = getIntent().getStringExtra("consumerCode");
        shortmessagecode = getIntent().getStringExtra("shortmessagecode");
        if (null != grant) {
            tvVin.setText(grant.getVin());
            try {
                // A coupon type such as "2.0" parses to 2.0 and becomes 2. Non-numeric text is
                // caught below, so type keeps its default of 1 and the label is not set.
                type = (int) Double.parseDouble(grant.getCouponType());
                tvCoupontype.setText(Constants.couponType.get(type));
                if (type == 1) {
                    // For type 1 no order is chosen, so the drawables beside the order label are
                    // cleared.
                    tvSelectorder.setCompoundDrawables(null, null, null, null);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty orderCode leaves the current order text unchanged.
        if (resultCode == RESULT_OK && data != null) {
            String orderCode = data.getStringExtra("orderCode");
            if (!TextUtils.isEmpty(orderCode)) {
                etOrderNum.setText(orderCode);
            }
        }
    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_confirm:
                String woCode = etOrderNum.getText().toString().trim();
                // Example: type 2 with an empty order field stops here with a toast; type 1 may
                // confirm with an empty order.
                if (type != 1 && TextUtils.isEmpty(woCode)) {
                    ToastUtils.showShort("请选择关联工单");
                    return;
                }
                // The station id is read from the application object at click time and sent as is,
                // without the ".0" stripping the scanner applies.
                requestNetWork(userInfo.getToken(), MyApplication.getInstance().getStationInfo().getServerStationId() + "", consumerCode, woCode, type + "", grant.getActivityId());
                break;
            case R.id.btn_select:
                startActivityForResult(new Intent(this, OrderNumSelectActivity.class).putExtra("Grant", grant), REQUEST_CODE);
                break;

        }
    }


    /**
     * 调用Commit接口
     */

    private void requestNetWork(String token, String stationId, String consumerCode, String woCode, String couponType, String activityId) {

        // Joining token, stationId and consumerCode with "" turns a null into the text "null".
        // stationType is always "2", and verificationCode is whatever the previous screen passed,
        // which is "" on both shown paths.
        HashMap<String, Object> params = new HashMap<>();

        params.put("token", token + "");
        params.put("stationId", stationId + "");
        params.put("consumerCode", consumerCode + "");
        params.put("stationType", "2");
        params.put("couponType", couponType);
        params.put("activityId", activityId);
        params.put("woCode", woCode);

        params.put("phone", grant.getPhone());
        params.put("verificationCode", shortmessagecode);

        dialog.show();
        commitViewModel.exchangeConfirm(params)
                .subscribe(new BaseObserver(dialog, true) {
                    @Override
                    public void success(int type, Object content) {
                        super.success(type, content);
                        // Success shows a fixed message on the confirm screen and closes this one,
                        // so back does not return to a submitted form.
                        Intent intent = new Intent(CouponExchangeActivity.this, CouponConfirmActivity.class);
                        intent.putExtra("flag", "coupon_exchange");
                        intent.putExtra("message", "恭喜，优惠券兑换成功！");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void fail(int type, Object content) {
                        super.fail(type, content);
                        // Failure uses the same confirm screen, showing the server's content
                        // instead, so the user cannot resubmit from here.
                        Intent intent = new Intent(CouponExchangeActivity.this, CouponConfirmActivity.class);
                        intent.putExtra("flag", "coupon_exchange");
                        intent.putExtra("message", content + "");
                        startActivity(intent);
                        finish();

                    }
                });

    }
}
