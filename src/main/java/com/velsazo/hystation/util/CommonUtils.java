package com.velsazo.hystation.util;

import android.content.Context;

/**
 * Common helpers; the cache size is worked out by OpeartUtil.
 */
public class CommonUtils {

    public static String getTotalCacheSize(Context context) {
        return OpeartUtil.getTotalCacheSize(context);
    }
}
