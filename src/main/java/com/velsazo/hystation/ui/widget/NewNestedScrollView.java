/*
 * Reports each raw scroll change to listeners, along with a coarse scroll state. A finger down or
 * moving marks touching, so a scroll change reports TOUCH_SCROLL while touching and FLING
 * otherwise. A finger lift, or a scroll made without a finger, queues idleCheck, which samples the
 * position until it holds still and then reports IDLE. On IDLE a listener can ask isTop or
 * isBottom to decide whether to reload or load more.
 */
package com.velsazo.hystation.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * NestedScrollView that reports its scroll position and when scrolling stops (IDLE), so lists
 * can load the next page at the bottom or reload at the top.
 */
public class NewNestedScrollView extends NestedScrollView {
    /**
     * Gap in ms between two position samples; a position unchanged across one gap counts as
     * stopped.
     */
    private static final int IDLE_DELAY = 80;
    private final List<AddScrollChangeListener> listeners = new ArrayList<>();
    private ScrollState state = ScrollState.IDLE;
    private boolean touching;
    /**
     * Position seen by the last sample; it is -1 only until the first check records one.
     */
    private int lastY = -1;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // This is never IDLE while a finger is down, even a still one; otherwise the new
            // position is kept and the check re-posts itself, polling a fling until it halts.
            if (getScrollY() == lastY && !touching) {
                setState(ScrollState.IDLE);
            } else {
                lastY = getScrollY();
                postDelayed(this, IDLE_DELAY);
            }
        }
    };

    public NewNestedScrollView(Context context) {
        super(context);
    }

    public NewNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollChangeListener(AddScrollChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isTop() {
        return getScrollY() <= 0;
    }

    public boolean isBottom() {
        View child = getChildAt(0);
        // With no child there is nothing to scroll, so the view counts as at the bottom; e.g.
        // scrollY 500 plus height 800 is at least a child height of 1300, so that is the bottom.
        return child == null || getScrollY() + getHeight() >= child.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            startIdleCheck();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (AddScrollChangeListener listener : listeners) {
            listener.onScrollChange(l, t, oldl, oldt);
        }
        setState(touching ? ScrollState.TOUCH_SCROLL : ScrollState.FLING);
        if (!touching) {
            startIdleCheck();
        }
    }

    private void startIdleCheck() {
        // Dropping any pending check first keeps only one queued, so rapid scroll changes restart
        // the wait instead of stacking checks.
        removeCallbacks(idleCheck);
        lastY = getScrollY();
        postDelayed(idleCheck, IDLE_DELAY);
    }

    private void setState(ScrollState newState) {
        // Repeats of TOUCH_SCROLL or FLING are swallowed, but IDLE is always sent, so a finger
        // lift without scrolling still notifies IDLE.
        if (state == newState && newState != ScrollState.IDLE) {
            return;
        }
        state = newState;
        for (AddScrollChangeListener listener : listeners) {
            listener.onScrollState(newState);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A check left queued would otherwise run after the view has left its window.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }

    public enum ScrollState {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface AddScrollChangeListener {
        void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollState(ScrollState state);
    }
}
