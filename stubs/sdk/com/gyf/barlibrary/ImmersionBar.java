// Stand-in for the ImmersionBar library (com.gyf.barlibrary): sets the status and navigation bar
// colour and the soft-input (keyboard) mode on an activity's window.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.Window;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity activity;
    private boolean keyboardEnable;
    private int keyboardMode;
    private int barColorRes;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar keyboardMode(int softInputMode) {
        keyboardMode = softInputMode;
        return this;
    }

    /** barColor is a colour resource id. */
    public ImmersionBar barColor(int colorRes) {
        barColorRes = colorRes;
        return this;
    }

    /**
     * Only colours both bars and sets the soft-input mode; the library's init also makes the
     * status bar immersive.
     */
    public void init() {
        Window window = activity.getWindow();
        if (barColorRes != 0) {
            int color = ContextCompat.getColor(activity, barColorRes);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
    }

    public void destroy() {
        BARS.remove(activity);
    }
}
