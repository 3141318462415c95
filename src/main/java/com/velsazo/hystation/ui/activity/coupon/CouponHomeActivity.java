/*
 * Serves as the coupon hub screen: it inflates the home layout, registers the activity itself as
 * click listener on four views, and initEvent maps each clicked view id to an action. Three ids
 * open the statistics, scan-to-redeem and coupon management screens, and the back arrow finishes
 * the activity; initData does nothing here.
 */
package com.velsazo.hystation.ui.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.coupon.manager.CouponExchangeManagerActivity;
import com.velsazo.hystation.ui.activity.coupon.manager.ExchangeStatisticsActivity;
import com.velsazo.hystation.ui.activity.coupon.scan.CouponCaptureActivity;

public class CouponHomeActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_home_activity);
        setTitleBarColor(R.color.bgColor);
        // Each id registered here needs a matching case in initEvent; an id without one falls
        // through the switch and is ignored.
        findViewById(R.id.coupon_exchange_manager).setOnClickListener(this);
        findViewById(R.id.coupon_exchange).setOnClickListener(this);
        findViewById(R.id.coupon_exchange_statistics).setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()){
            case R.id.coupon_exchange_statistics://兑换统计
                startActivity(new Intent(this, ExchangeStatisticsActivity.class));
                break;
            case R.id.coupon_exchange://终端用户扫码兑换
                Intent intent = new Intent(this, CouponCaptureActivity.class);
                // Only the scan screen receives extras, two string values that tag this launch;
                // the statistics and management screens start with bare intents.
                intent.putExtra("flag", "coupon_exchange");
                intent.putExtra("fromFlag", "coupon");
                startActivity(intent);
                break;
            case R.id.coupon_exchange_manager://优惠券管理
                startActivity(new Intent(this, CouponExchangeManagerActivity.class));
                break;
            case R.id.iv_arrow:
                finish();
                break;
        }
    }
}
