// Stand-in for the Baidu face SDK's Base64 helper (com.baidu.idl.face.platform.utils): decodes
// with android.util.Base64 (flags as there, e.g. 2 = NO_WRAP).
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {

    private Base64Utils() {
    }

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
