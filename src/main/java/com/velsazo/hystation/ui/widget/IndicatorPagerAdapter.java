/*
 * Exposes a PagerAdapter and an Indicator.IndicatorAdapter together, with one notifyDataSetChanged
 * method.
 */
package com.velsazo.hystation.ui.widget;

import androidx.viewpager.widget.PagerAdapter;

public interface IndicatorPagerAdapter {

    public void notifyDataSetChanged();

    public PagerAdapter getPagerAdapter();

    public Indicator.IndicatorAdapter getIndicatorAdapter();

}
