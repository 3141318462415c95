/*
 * Gives the tab indicator a plain view of one colour, as wide as the tab size it is given and of a
 * fixed height, placed at the bottom.
 */
package com.velsazo.hystation.util;

import android.content.Context;
import android.view.View;

import com.velsazo.hystation.ui.widget.ScrollBar;

/**
 * Tab indicator bar: a solid strip of one colour and height under the selected tab.
 */
public class ColorBar implements ScrollBar {
    private final View view;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public int getWidth(int size) {
        return size;
    }

    @Override
    public int getHeight(int size) {
        return height;
    }

    /**
     * The bar has no work to do per scroll offset; its colour and height stay the same while the
     * pager scrolls.
     */
    @Override
    public void onPageScrolled(int left, float offset, int offsetPx) {
    }

    @Override
    public Gravity getGravity() {
        return Gravity.BOTTOM;
    }
}
