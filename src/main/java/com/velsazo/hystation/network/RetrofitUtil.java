/*
 * Builds one shared Retrofit instance for the whole app, backed by a single OkHttpClient that is
 * created when the class loads. The client logs traffic, captures response cookies through
 * ReceivedCookiesInterceptor, attaches cookies through AddCookiesInterceptor, and keeps a disk
 * cache. getRetorfit creates the Retrofit object lazily under a class lock, using Gson conversion,
 * RxJava2 call adapters and the base URL from CommentConfig.
 */
package com.velsazo.hystation.network;

import com.velsazo.hystation.BuildConfig;
import com.velsazo.hystation.ui.MyApplication;
import com.velsazo.hystation.util.CommentConfig;
import com.velsazo.hystation.util.LogUtil;
import com.velsazo.hystation.util.NetworkUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 获取Retrofit对象
 */

public class RetrofitUtil {

    private static Retrofit mRetrofit = null;
    /**
     * These static initializers run on first use of the class and call
     * MyApplication.getInstance(), which stays null until MyApplication.onCreate has assigned it;
     * the class must not be touched earlier.
     */
    private static File cacheDictionary = MyApplication.getInstance().getCacheDir();
    private static File cacheFile = new File(cacheDictionary, "cachetest");
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of on-disk HTTP cache under the app cache directory.
     */
    private static long cacheSize = 10 * 1024 * 1024;//cache的大小设置，这里设置了10M
    private static HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor(message -> LogUtil.d("RetrofitUtil message:" + message));
    /**
     * Application interceptors run in the order added on the way out and in reverse on the way
     * back. The logger therefore sees the request first and the response last, after the cookie
     * interceptors. All three timeouts are 20 minutes.
     */
    private static OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .addInterceptor(mHttpLoggingInterceptor)
            .addInterceptor(new ReceivedCookiesInterceptor())
            .addInterceptor(new AddCookiesInterceptor())
            .connectTimeout(20, TimeUnit.MINUTES)
            .readTimeout(20, TimeUnit.MINUTES)
            .writeTimeout(20, TimeUnit.MINUTES)
            .cache(new Cache(cacheFile, cacheSize))
            .build();

    public static Retrofit getRetorfit() {
        if (mRetrofit == null) {
            // The network state check runs before taking the lock, so it can run more than once if
            // several threads arrive before the instance exists.
            NetworkUtil.checkState_23orNew(MyApplication.getInstance());
            synchronized (RetrofitUtil.class) {
                if (mRetrofit == null) {
                    // The log level is fixed when the instance is first built: full bodies in
                    // debug builds, nothing otherwise.
                    mHttpLoggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
                    mRetrofit = new Retrofit.Builder()
                            .addConverterFactory(GsonConverterFactory.create()) //实体转换
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //Rxjava2
                            .client(mOkHttpClient)
                            .baseUrl(CommentConfig.server_url)
                            .build();
                }
            }
        }
        // Every later call returns the same instance, so base URL or converter changes take effect
        // only on a new process.
        return mRetrofit;
    }

}
