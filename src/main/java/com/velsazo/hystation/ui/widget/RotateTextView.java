/*
 * Draws the normal TextView text onto a canvas turned 45 degrees about the view's centre.
 */
package com.velsazo.hystation.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Corner badge: its text is drawn turned 45 degrees around the view's centre.
 */
public class RotateTextView extends TextView {
    private static final float DEGREES = 45;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        // Restoring undoes the rotation so that later drawing on the same canvas is not turned.
        canvas.restore();
    }
}
