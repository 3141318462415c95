/*
 * Applies a tab's selection fraction to the first text view in the tab. The colour is blended
 * channel by channel from unSelectColor to selectColor, and the text size changes linearly from
 * unSelectSize to selectSize. Both setters return this so they can be chained. The two sizes start
 * equal at 14, so only the colour changes until setSize is called.
 */
package com.velsazo.hystation.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Colours and sizes a tab's text by how far it is selected (0 = not, 1 = fully), blending between
 * the two colours and sizes while the pager is dragged.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor = 0xFF1E88E5;
    private int unSelectColor = 0xFF888888;
    private float selectSize = 14;
    private float unSelectSize = 14;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /**
     * Sizes in sp.
     */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View tab, int position, float selectPercent) {
        // The search is depth-first: the tab itself if it is a TextView, else the first one found
        // among its children; a tab without text is left unchanged.
        TextView textView = findText(tab);
        if (textView == null) {
            return;
        }
        textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        textView.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int blend(int from, int to, float p) {
        // Alpha uses the unsigned shift so 0xFF comes back positive; the other channels mask off
        // the higher bytes. E.g. at p 0.5 from 0xFF888888 to 0xFF1E88E5, red goes from 136 to 83,
        // green stays at 136, and blue goes from 136 to 182 after truncation.
        int a = mix(from >>> 24, to >>> 24, p);
        int r = mix((from >> 16) & 0xFF, (to >> 16) & 0xFF, p);
        int g = mix((from >> 8) & 0xFF, (to >> 8) & 0xFF, p);
        int b = mix(from & 0xFF, to & 0xFF, p);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int mix(int from, int to, float p) {
        return (int) (from + (to - from) * p);
    }
}
