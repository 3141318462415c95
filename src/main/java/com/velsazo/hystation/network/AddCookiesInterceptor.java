/*
 * An OkHttp interceptor that adds a Cookie header to each request it sees, using the value from
 * MyApplication's getAspxauth, when that value is not null and not empty; otherwise the request
 * goes on unchanged.
 */
package com.velsazo.hystation.network;

import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.util.EmptyUtil;
import com.velsazo.hystation.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: Cookie添加拦截器
 */
public class AddCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // newBuilder copies the incoming request, so the header goes on the copy that proceeds and
        // chain.request() itself is left untouched.
        Request.Builder builder = chain.request().newBuilder();

        String cookie1 =  MyApplication.getInstance().getAspxauth();
        // getAspxauth is called again here and again for the header, so the header carries
        // whatever it returns at that moment, not the value already held in cookie1.
        if(cookie1 != null && !EmptyUtil.isEmpty(MyApplication.getInstance().getAspxauth())) {
            builder.addHeader("Cookie", MyApplication.getInstance().getAspxauth());
            LogUtil.d(" Cookie AddCookiesInterceptor 1 ${MyApplication.getInstance()?.aspxauth}");
        }
        // addHeader appends rather than replaces, so a Cookie header already on the request stays
        // beside the added one.
        return chain.proceed(builder.build());
    }
}
