/*
 * Displays one coupon grant passed in the intent as a serialized Grant, with grantType choosing
 * between the "pay" and "exchange" variants. initData reads both extras, labels the right-hand
 * title button and then fills the views through setValues when a grant is present. grantType has
 * to be set before setValues runs, because it drives the labels and whether the vehicle-model
 * section shows. Clicks open the vehicle-model list or the record history for the grant's activity
 * id.
 */
package com.velsazo.hystation.ui.activity.coupon.manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.entity.coupon.Grant;
import com.velsazo.hystation.util.EmptyUtil;

public class CouponDetailActivity extends BaseActivity {

    private TextView tv_right;
    private TextView item_title, item_content, item_remainingQuota, item_remainingQuota_name,
            item_quota, item_quota_name, item_expirationDate;

    private TextView item_remainingQuota_isInfinite;
    private TextView item_quota_isInfinite;

    private TextView item_activity_name;
    private TextView item_start_end_data;
    private TextView carCount;

    private LinearLayout ll_grant_car_type;

    private LinearLayout ll_alert;
    private LinearLayout ll_couponcount;


    private TextView tv_grant_instruction1;
    private TextView tv_grant_instruction2;

    /**
     * The branches below check for "pay" or "exchange"; any other value keeps the layout's default
     * labels and takes the non-pay path in setValues.
     */
    private String grantType;
    private Grant grant;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_detail_activity);
        setTitleBarColor(R.color.bgColor);

        tv_right = findViewById(R.id.tv_right);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        tv_right.setOnClickListener(this);

        item_title = findViewById(R.id.item_title);
        item_content = findViewById(R.id.item_content);
        item_remainingQuota = findViewById(R.id.item_remainingQuota);
        item_remainingQuota_name = findViewById(R.id.item_remainingQuota_name);
        item_quota = findViewById(R.id.item_quota);
        item_quota_name = findViewById(R.id.item_quota_name);
        item_activity_name = findViewById(R.id.item_activity_name);
        item_start_end_data = findViewById(R.id.item_start_end_data);
        carCount = findViewById(R.id.carCount);
        item_expirationDate = findViewById(R.id.expirationDate);
        ll_grant_car_type = findViewById(R.id.ll_grant_car_type);
        ll_grant_car_type.setOnClickListener(this);
        tv_grant_instruction1 = findViewById(R.id.tv_grant_instruction1);
        tv_grant_instruction2 = findViewById(R.id.tv_grant_instruction2);

        item_remainingQuota_isInfinite = findViewById(R.id.item_remainingQuota_isInfinite);
        item_quota_isInfinite = findViewById(R.id.item_quota_isInfinite);

        ll_alert = findViewById(R.id.ll_alert);
        ll_couponcount = findViewById(R.id.ll_couponcount);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        grant = (Grant) intent.getSerializableExtra("grant");
        grantType = intent.getStringExtra("grantType");
        if ("pay".equals(grantType)) {//发放有补偿车型
            tv_right.setText("发放记录");
        } else if ("exchange".equals(grantType)) {
            tv_right.setText("兑换记录");
        }

        // setValues runs only when a grant was passed; without one every view keeps its layout
        // content.
        if (!EmptyUtil.isEmpty(grant)) {
            setValues(grant);
        }

    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.ll_grant_car_type://补偿的车型列表
                Intent intent_car_type = new Intent(this, CouponCarTypeActivity.class);
                intent_car_type.putExtra("activityId", grant.getActivityId());
                startActivity(intent_car_type);
                break;
            case R.id.tv_right:

                Intent intent = new Intent(this, ExchangeHistoryActivity.class);

                // The concatenation turns the id into a String, so a null id becomes the text
                // "null"; grantType is sent along with it.
                String aId = grant.getActivityId() + "";

                intent.putExtra("activityId", aId);
                intent.putExtra("grantType", grantType);
                startActivity(intent);

                break;
        }
    }

    private void setValues(Grant item) {
        if ("pay".equals(grantType)) {
            item_remainingQuota_name.setText("我的发放剩余限额");
            item_quota_name.setText("我的发放总限额");
        } else if ("exchange".equals(grantType)) {
            item_remainingQuota_name.setText("我的兑换剩余限额");
            item_quota_name.setText("我的兑换总限额");
        }

        // "0" hides both unlimited markers and "1" shows them; an empty value or any other value
        // leaves their layout visibility as it is.
        String isInfinite = item.getIsInfinite();

        if (!TextUtils.isEmpty(isInfinite)) {
            if ("0".equals(isInfinite)) {
                item_remainingQuota_isInfinite.setVisibility(View.GONE);
                item_quota_isInfinite.setVisibility(View.GONE);
            } else if ("1".equals(isInfinite)) {
                item_remainingQuota_isInfinite.setVisibility(View.VISIBLE);
                item_quota_isInfinite.setVisibility(View.VISIBLE);
            }
        }

        item_title.setText(item.getTitle());
        item_content.setText(item.getContent());
        // Amount and unit are joined with no separator.
        item_remainingQuota.setText(item.getRemainingQuota() + item.getUnit());
        item_quota.setText(item.getQuota() + item.getUnit());
        item_activity_name.setText("活动名称：" + item.getActivityName());
        String endData = item.getEndDate();
        // An end date that begins with 9999, such as "9999-12-31", is treated as open-ended and
        // replaced by the unlimited text.
        if (!TextUtils.isEmpty(endData) && endData.startsWith("9999")) {
            endData = "无限";
        }
        item_start_end_data.setText("活动有效期：" + item.getStartDate() + "至" + endData);

        //补偿的信息
        if(TextUtils.equals("pay", grantType)){
            carCount.setVisibility(View.VISIBLE);
            carCount.setText("单车发放数量：" + item.getCarCount() + item.getUnit());
            ll_grant_car_type.setVisibility(View.VISIBLE);
            tv_grant_instruction2.setVisibility(View.VISIBLE);
        }else {
            carCount.setVisibility(View.GONE);
            ll_grant_car_type.setVisibility(View.GONE);

            String intruction1 = tv_grant_instruction1.getText().toString();
            // Drops the first two characters of the instruction text from the layout. This happens
            // once per setValues call, and text shorter than two characters would throw
            // StringIndexOutOfBoundsException.
            tv_grant_instruction1.setText(intruction1.substring(2));

            tv_grant_instruction2.setVisibility(View.GONE);
        }

        String expirationDate = item.getExpirationDate();
        // An empty expiration date keeps the layout's text; a fixed range is shown from start to
        // end, and any other value is shown on its own.
        if (!TextUtils.isEmpty(expirationDate)) {
            if (expirationDate.contains("年")) {//选了固定时间的

                item_expirationDate.setText("优惠券有效期：" + item.getExpirationStartDate() + "至" + item.getExpirationDate());
            } else {
                item_expirationDate.setText("优惠券有效期：" + item.getExpirationDate());
            }
        }

        // The count and alert blocks show only for a non-empty quota other than the exact text
        // "0". For example, "0" hides them, "50" shows them, and "0.0" still shows them because
        // this is a string comparison.
        if (!TextUtils.isEmpty(item.getQuota()) && !TextUtils.equals(item.getQuota(), "0")) {
            ll_couponcount.setVisibility(View.VISIBLE);
            ll_alert.setVisibility(View.VISIBLE);
        } else {
            ll_couponcount.setVisibility(View.GONE);
            ll_alert.setVisibility(View.GONE);
        }

    }
}
