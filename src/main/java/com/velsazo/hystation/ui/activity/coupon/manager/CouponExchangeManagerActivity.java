/*
 * Builds the coupon management screen as a three-tab pager for the exchange variant. initView
 * links the Indicator to the ViewPager through IndicatorViewPager, styles the tab text and scroll
 * bar, and gives an IndicatorAdapter the tab titles and the type string. initData does nothing and
 * initEvent handles only the back arrow.
 */
package com.velsazo.hystation.ui.activity.coupon.manager;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.base.BaseActivity;
import com.velsazo.hystation.ui.activity.coupon.manager.adapter.IndicatorAdapter;
import com.velsazo.hystation.ui.activity.coupon.manager.adapter.IndicatorViewPager;
import com.velsazo.hystation.ui.entity.IndicatorItem;
import com.velsazo.hystation.ui.widget.Indicator;
import com.velsazo.hystation.ui.widget.OnTransitionTextListener;
import com.velsazo.hystation.util.ColorBar;

import java.util.ArrayList;
import java.util.List;

public class CouponExchangeManagerActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_page_coupon_pay_manager);

        setTitleBarColor(R.color.bgColor);

        findViewById(R.id.iv_arrow).setOnClickListener(this);

        ViewPager viewPager = findViewById(R.id.view_pager);


        Indicator indicator = findViewById(R.id.fixedindicatorview);

        int selectColor = getResources().getColor(R.color.news_item_select);
        int unSelectColor = getResources().getColor(R.color.news_item_unselect);

        // Selected and unselected tabs both use size 14, so only the color marks the current tab.
        indicator.setOnTransitionListener(
                new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(14, 14));
        indicator.setScrollBar(new ColorBar(
                getApplicationContext(), getResources().getColor(R.color.news_scroll_bar), 6));
        // A limit of 3 retains pages up to three positions on either side of the current one, so
        // with three tabs none is torn down once created.
        viewPager.setOffscreenPageLimit(3);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        List<IndicatorItem> indicatorItems = new ArrayList<>();

        indicatorItems.add(new IndicatorItem("可兑换"));
        indicatorItems.add(new IndicatorItem("未开始"));
        indicatorItems.add(new IndicatorItem("兑换完"));

        // "exchange" is the same value CouponDetailActivity compares grantType against for its
        // exchange variant.
        String type = "exchange";

        indicatorViewPager.setAdapter(new IndicatorAdapter(this,getSupportFragmentManager(), indicatorItems, type));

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
        }
    }
}
