package com.velsazo.hystation.ui.activity.coupon.manager.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velsazo.hystation.ui.widget.Indicator;
import com.velsazo.hystation.ui.widget.IndicatorPagerAdapter;

/**
 * Ties a tab Indicator to a ViewPager: a tapped tab shows its page, and a swipe moves the
 * indicator along.
 */
public class IndicatorViewPager {
    private final Indicator indicator;
    private final ViewPager viewPager;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorViewPager.this.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicator.setCurrentItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /** Gives the pager its pages and the indicator its tabs. */
    public void setAdapter(IndicatorPagerAdapter adapter) {
        viewPager.setAdapter(adapter.getPagerAdapter());
        indicator.setAdapter(adapter.getIndicatorAdapter());
    }
}
