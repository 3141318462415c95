package com.velsazo.hystation.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 反射工具: turns an object's declared fields into a name -> value map.
 */
public class ClassUtilPlus {

    /** Every instance field with its value (null values included). */
    public static HashMap<String, Object> getFieldNameValue(Object obj) {
        HashMap<String, Object> map = new HashMap<>();
        if (obj == null) {
            return map;
        }
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                map.put(field.getName(), field.get(obj));
            } catch (IllegalAccessException e) {
                LogUtil.e("" + e);
            }
        }
        return map;
    }

    /** Every instance field with its value as text; a null value becomes "". */
    public static HashMap<String, Object> getStringFieldNameValue(Object obj) {
        HashMap<String, Object> map = getFieldNameValue(obj);
        for (String name : map.keySet()) {
            Object value = map.get(name);
            map.put(name, value == null ? "" : String.valueOf(value));
        }
        return map;
    }

    /** The fields with their values, for a request body. */
    public static HashMap<String, Object> object2Map(Object obj) {
        return getFieldNameValue(obj);
    }
}
