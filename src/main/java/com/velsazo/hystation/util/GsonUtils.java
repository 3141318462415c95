/*
 * Turns any object into JSON text with one shared Gson instance.
 */
package com.velsazo.hystation.util;

import com.google.gson.Gson;

/**
 * Gson 工具
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
