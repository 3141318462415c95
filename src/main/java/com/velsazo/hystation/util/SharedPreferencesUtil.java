/*
 * Stores and reads values in one private preferences file, with put choosing the Editor method
 * from the value's runtime type and getSharedPreference choosing the getter from the default's.
 */
package com.velsazo.hystation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences file. A value is stored by its type (String, Integer, Boolean, Float,
 * Long; anything else as its text) and read by the type of the default.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "hystation_data";
    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // A null value removes the key, so later reads give back the default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory copy at once and writes the file in the background.
        editor.apply();
    }

    public Object getSharedPreference(String key, Object defaultValue) {
        try {
            if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            }
            return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
        } catch (ClassCastException e) {
            // Reading a key with a default of another type, e.g. an int stored by put(key, 5) read
            // with default false, makes the getter throw ClassCastException, and the default is
            // returned.
            return defaultValue;
        }
    }
}
