/*
 * String helpers that tolerate null and turn whatever EmptyUtil.isEmpty rejects into "" or a given
 * default.
 */
package com.velsazo.hystation.util;

public class StringUtil {

    public static String getString(String str){
        if(EmptyUtil.isEmpty(str)){
            return "";
        }else {
            // Removes only a trailing ".0": "12.0" gives "12", and "10.05" stays
            // "10.05".
            str=str.endsWith(".0")?str.substring(0,str.length()-2):str;
            return str;
        }
    }

    /**
     * With showEmpty true the value is returned as is, keeping a trailing ".0"; with false it goes
     * through the one-argument form, which strips it.
     */
    public static String getString(String str,boolean showEmpty){
        if(showEmpty){
            if(EmptyUtil.isEmpty(str)){
                return "";
            }else {
                return str;
            }
        }else{
            return getString(str);
        }

    }

    /**
     * 为空时返回默认值
     *
     * @param str 原字符串
     * @param defaoult 默认值
     * @return str为空时返回defaoult，否则返回str
     */
    public static String getString(String str, String defaoult) {

        if (EmptyUtil.isEmpty(str)) {
            return defaoult;
        } else {
            return str;
        }
    }
}
