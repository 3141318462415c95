/*
 * Wraps android.util.Log with one fixed tag; d and i print only in debug builds, while e prints in
 * every build.
 */
package com.velsazo.hystation.util;

import android.util.Log;

import com.velsazo.hystation.BuildConfig;

/**
 * 日志工具: logs under one tag while BuildConfig.DEBUG is on.
 */
public class LogUtil {
    private static final String TAG = "hyStation";

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            // "" + msg logs a null message as the text null.
            Log.d(TAG, "" + msg);
        }
    }

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "" + msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
