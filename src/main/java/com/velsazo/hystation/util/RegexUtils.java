package com.velsazo.hystation.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.regex.Pattern;

/**
 * Input checks of the forms. Each returns true when the input is fine and otherwise shows a toast
 * saying what is wrong.
 */
public class RegexUtils {
    /** Mainland mobile number (11 digits from 1) or a fixed line (optional area code, 7-8 digits). */
    private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|(0\\d{2,3}-?)?\\d{7,8})$");

    /** Non-empty text of at most maxLen characters. */
    public static boolean isContent(String content, int maxLen) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtils.showShort("内容不能为空");
            return false;
        }
        if (content.length() > maxLen) {
            ToastUtils.showShort("内容不能超过" + maxLen + "个字");
            return false;
        }
        return true;
    }

    public static boolean isPhone(String phone) {
        return isPhone(phone, "请输入手机号");
    }

    /** A phone number; emptyTip is shown when it is empty. */
    public static boolean isPhone(String phone, String emptyTip) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(emptyTip);
            return false;
        }
        if (!PHONE.matcher(phone.trim()).matches()) {
            ToastUtils.showShort("请输入正确的联系电话");
            return false;
        }
        return true;
    }

    /** Non-empty text (emptyTip otherwise) of at most maxLen characters. */
    public static boolean isContentEmpty(Context context, String content, String emptyTip, int maxLen) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtils.showShort(emptyTip);
            return false;
        }
        if (content.length() > maxLen) {
            ToastUtils.showShort("内容不能超过" + maxLen + "个字");
            return false;
        }
        return true;
    }
}
