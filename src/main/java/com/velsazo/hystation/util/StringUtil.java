package com.velsazo.hystation.util;

public class StringUtil {

    public static String getString(String str){
        if(EmptyUtil.isEmpty(str)){
            return "";
        }else {
            // Removes every ".0", not only a trailing one: "12.0" gives "12", and "10.05" gives
            // "105".
            str=str.replace(".0","");
            return str;
        }
    }

    /**
     * With showEmpty true, str is returned unchanged; otherwise ".0" is stripped.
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
