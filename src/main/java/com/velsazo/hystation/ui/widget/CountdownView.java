package com.velsazo.hystation.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Button for requesting an SMS code. A click starts a 60 s countdown (further clicks are ignored
 * until it ends) and then calls the click listener; resetState() stops it at once.
 */
public class CountdownView extends TextView {
    private static final int SECONDS = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence normalText;
    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left <= 0) {
                resetState();
            } else {
                setText(left + "s后重新获取");
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText("获取验证码");
        }
        normalText = getText();
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (left > 0) {
            return true;
        }
        left = SECONDS;
        setText(left + "s后重新获取");
        setTextColor(Color.GRAY);
        handler.postDelayed(tick, 1000);
        return super.performClick();
    }

    /**
     * Stops the countdown and shows the normal text again, so the user can tap once more.
     */
    public void resetState() {
        handler.removeCallbacks(tick);
        left = 0;
        setText(normalText);
        setTextColor(0xFF1E88E5);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (left > 0) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
