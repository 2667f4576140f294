/*
 * Lazily builds one shared Retrofit instance, and the OkHttp client under it, with 30-second read
 * and connect timeouts, a header interceptor, basic request logging, Gson conversion and RxJava 2
 * call adapters. The first call fixes the base URL. Every later call returns the cached instance,
 * whatever baseUrl it passes.
 */
package com.veldanix.meten_base.net;

import android.util.Log;

import com.veldanix.meten_base.HttpUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 获取Retrofit
 */
public class GetRetrofit {
    private static Retrofit mRetrofit;

    /**
     * Both timeouts are in seconds, as passed with TimeUnit.SECONDS in the builder.
     */
    public static final long READ_TIME_OUT = 30;
    public static final long CONNECT_TIME_OUT = 30;

    /**
     * 获取retrofit
     */
    public static Retrofit getRetrofit(String baseUrl) {
        if (mRetrofit == null) {
            // Log lines go through HttpLogger to Logcat under the tag http.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
            // request and status lines only: the headers and bodies carry the token and passwords
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            //Log信息拦截器
            sOkHttpClient = new okhttp3.OkHttpClient().newBuilder()
                    .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)//设置读取超时时间
                    .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)//设置请求超时时间
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(httpLoggingInterceptor)
                    .build();

            //获取retrofit的实例
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)//baseUrl
                    .client(sOkHttpClient) //设置okhttp
                    .addConverterFactory(GsonConverterFactory.create()) //Gson转化
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //RxJava适配器
                    .build();
        }
        return mRetrofit;
    }
    /**
     * Assigned only inside getRetrofit(String), so it is null until a Retrofit has been requested.
     */
    public static OkHttpClient sOkHttpClient;

    /**
     * Convenience overload that uses the app's HttpUrl.BASE_URL.
     */
    public static Retrofit getRetrofit() {
        return getRetrofit(HttpUrl.BASE_URL);
    }

    /**
     * Sends each OkHttp log line to Logcat at debug level.
     */
    public static class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Log.d("http", message);
        }
    }
}
