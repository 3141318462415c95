/*
 * Shows the result of a coupon lookup or exchange. The "message" extra supplies the body text, and
 * the "coupon_exchange" flag sets the title; the back arrow and the button both simply finish the
 * screen.
 */
package com.velsazo.hystation.ui.activity.coupon.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.base.BaseActivity;

public class CouponConfirmActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.coupon_vin_confirm_activity);
        super.setTitleBarColor(R.color.bgColor);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_vinLogin).setOnClickListener(this);

        // The message is the server text from a 507 lookup failure or a failed confirm, or the
        // fixed success text sent by CouponExchangeActivity.
        String message = getIntent().getStringExtra("message");
        String flag = getIntent().getStringExtra("flag");

        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvTitle = findViewById(R.id.tv_title);

        tvContent.setText(message);

        if ("coupon_exchange".equals(flag)) {
            tvTitle.setText("兑换");
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
            case R.id.btn_vinLogin:
                finish();
                break;

        }
    }

}
