/*
 * Builds a vertical tab in code: a frame holding a 24 dp icon and an 8 dp red dot, then a 12 sp
 * label. The icon and label come from the layout's android:src and android:text. setSelect sets
 * the selected state and switches the label colour between blue and grey, and showRedPoint shows
 * or hides the dot.
 */
package com.velsazo.hystation.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab: an icon (android:src) over a label (android:text), with a red point for unread
 * messages. The selected state is passed to the icon, so a selector drawable shows it too.
 */
public class TabButton extends LinearLayout {
    private static final int COLOR_SELECT = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF888888;
    private final ImageView ivIcon;
    private final TextView tvText;
    private final View redPoint;

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // The pixel sizes below are dp times density; at density 2 the icon is 48 px and the dot
        // 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout iconBox = new FrameLayout(context);
        ivIcon = new ImageView(context);
        int iconSize = (int) (24 * density);
        iconBox.addView(ivIcon, new FrameLayout.LayoutParams(iconSize, iconSize));
        redPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redPoint.setBackground(dot);
        int dotSize = (int) (8 * density);
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.END | Gravity.TOP);
        iconBox.addView(redPoint, dotParams);
        redPoint.setVisibility(GONE);
        // The frame is half a dot wider than the icon, so the dot pinned top-end overhangs the
        // icon's corner by half its width. At density 2 the frame is 56 px wide and the dot spans
        // 40 to 56, lying over the icon's last 8 px.
        addView(iconBox, new LayoutParams(iconSize + dotSize / 2, iconSize));
        tvText = new TextView(context);
        tvText.setTextSize(12);
        tvText.setGravity(Gravity.CENTER);
        addView(tvText);
        // Attribute ids in ascending order, as obtainStyledAttributes requires.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        // An attribute missing from the layout yields null, which leaves the icon or label empty.
        ivIcon.setImageDrawable(a.getDrawable(0));
        tvText.setText(a.getText(1));
        a.recycle();
        setSelect(false);
    }

    public void setSelect(boolean select) {
        setSelected(select);
        tvText.setTextColor(select ? COLOR_SELECT : COLOR_NORMAL);
    }

    public void showRedPoint(boolean show) {
        redPoint.setVisibility(show ? VISIBLE : GONE);
    }
}
