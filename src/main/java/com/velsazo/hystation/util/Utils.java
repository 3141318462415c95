package com.velsazo.hystation.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's own list and text helpers (not blankj's Utils).
 */
public class Utils {

    /** Splits "a;b;c" into a mutable list, keeping empty slots (";b" gives "", "b"); empty text gives an empty list. */
    public static List<String> stringToList(String str) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            list.addAll(Arrays.asList(str.split(";", -1)));
        }
        return list;
    }

    /** Joins the items with ";" ("" for an empty or null list). */
    public static String listToString(List<?> list) {
        return join(list, ";");
    }

    /** Joins the items with ",". */
    public static String listToStringComma(List<String> list) {
        return join(list, ",");
    }

    private static String join(List<?> list, String sep) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(sep);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /** The items of first that are not in second. */
    public static List<String> getDifferentInfo(List<String> first, List<String> second) {
        List<String> diff = new ArrayList<>();
        for (String s : first) {
            if (!second.contains(s)) {
                diff.add(s);
            }
        }
        return diff;
    }

    /** The number in the text; 0 for empty or non-numeric text. */
    public static double parseDoubleStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An id as comparable text: null gives "", a number read as "12.0" gives "12". */
    public static String strChange(String str) {
        if (str == null || "null".equals(str)) {
            return "";
        }
        str = str.trim();
        return str.endsWith(".0") ? str.substring(0, str.length() - 2) : str;
    }
}
