/*
 * Pairs a fragment pager adapter with a tab adapter, and both take their count from the one
 * abstract getCount.
 */
package com.velsazo.hystation.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

/**
 * One adapter for tabs whose pages are fragments: subclasses give the page count, each page's
 * fragment and each tab's view.
 */
public abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {
    private final FragmentPagerAdapter pagerAdapter;
    private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
        @Override
        public int getCount() {
            return IndicatorFragmentPagerAdapter.this.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getViewForTab(position, convertView, parent);
        }
    };

    public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; the
        // others stay at most started.
        pagerAdapter = new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter keeps each fragment in the FragmentManager once made, so
                // this is not called again for a page it already holds.
                return getFragmentForPage(position);
            }

            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }
        };
    }

    public abstract int getCount();

    public abstract Fragment getFragmentForPage(int position);

    public abstract View getViewForTab(int position, View convertView, ViewGroup container);

    @Override
    public void notifyDataSetChanged() {
        // Notifies both adapters so a count change reaches the tab row and the pager together.
        indicatorAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public Indicator.IndicatorAdapter getIndicatorAdapter() {
        return indicatorAdapter;
    }
}
