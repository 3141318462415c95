/*
 * Captures authentication cookies from every HTTP response passing through the client. After the
 * request has gone out, it gathers the response's Set-Cookie headers into a set. Only when one of
 * them contains ASPXAUTH does it store that header and the whole set on the application singleton,
 * replacing what was there. The response is returned unchanged.
 */
package com.velsazo.hystation.network;

import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.util.EmptyUtil;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 接收到的cookies拦截器
 */

public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        if (originalResponse.headers("Set-Cookie") != null) {
            HashSet<String> cookies = new HashSet<>();
            String cookieStart = "";

            for (String header : originalResponse.headers("Set-Cookie")) {
                cookies.add(header);
                // If several headers contain ASPXAUTH, the last one in header order wins.
                if (header.contains("ASPXAUTH")) cookieStart = header;
            }
            if (!EmptyUtil.isEmpty(cookieStart)){
                MyApplication.getInstance().setAspxauth(cookieStart);
                MyApplication.getInstance().setCookies(cookies);
            }
        }

        return originalResponse;
    }
}
