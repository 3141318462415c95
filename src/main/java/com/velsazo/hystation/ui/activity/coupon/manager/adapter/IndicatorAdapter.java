/*
 * Builds a tabbed pager of coupon lists. Each page is a fresh CouponListFragment whose arguments
 * carry a state code derived from the tab position, plus the type given to the constructor. Each
 * tab header is an inflated layout showing an IndicatorItem title. The page count and the tab
 * titles both come from the same list, so its order must line up with the position-to-state
 * mapping in getFragmentForPage.
 */
package com.velsazo.hystation.ui.activity.coupon.manager.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velsazo.hystation.R;
import com.velsazo.hystation.ui.activity.coupon.manager.CouponListFragment;
import com.velsazo.hystation.ui.entity.IndicatorItem;
import com.velsazo.hystation.ui.widget.IndicatorFragmentPagerAdapter;

import java.util.List;

public class IndicatorAdapter extends IndicatorFragmentPagerAdapter {
    private final LayoutInflater inflate;
    private List<IndicatorItem> lists;
    private static final String TAG = "IndicatorAdapter";
    private String type = "";

    public IndicatorAdapter(Context context, FragmentManager fm, List<IndicatorItem> lists, String type) {
        super(fm);
        this.lists = lists;
        // The inflater is built from the application context, so the adapter holds no reference to
        // the context object that was passed in.
        inflate = LayoutInflater.from(context.getApplicationContext());
        this.type = type;
    }


    @Override
    public int getCount() {
        // The number of pages equals the number of indicator items, so each item yields exactly
        // one page and one tab.
        return lists.size();
    }


    @Override
    public Fragment getFragmentForPage(int position) {
        Bundle bundle = new Bundle();
        // Positions map to state codes out of order: 0 sends "1", 1 sends "0" and 2 sends "2". A
        // position of 3 or more gets no state entry at all, only the type.
        if (position == 0) {
            bundle.putString("state", "1");
        } else if (position == 1) {
            bundle.putString("state", "0");
        } else if (position == 2) {
            bundle.putString("state", "2");
        }
        bundle.putString("type", this.type);
        // A new fragment is created on every call, so nothing built here is reused between pages.
        CouponListFragment couponListFragment = new CouponListFragment();
        couponListFragment.setArguments(bundle);
        return couponListFragment;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // convertView is reused when it is supplied, and a new tab is inflated only when none
            // is given. The cast below assumes the root of this layout is a RelativeLayout.
            convertView = inflate.inflate(R.layout.yuyue_title_bar_middle, container, false);
        }

        IndicatorItem category = getCategory(position);
        RelativeLayout relativeLayout = (RelativeLayout) convertView;
        TextView textView = relativeLayout.findViewById(R.id.tv);
        textView.setText(category.getTitle());

        return relativeLayout;
    }

    private IndicatorItem getCategory(int position) {
        return lists.get(position);
    }


}
