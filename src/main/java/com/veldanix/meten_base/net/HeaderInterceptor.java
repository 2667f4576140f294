/*
 * OkHttp interceptor that copies every outgoing request, adds an authorization header with the
 * value of Authorization.getToken() (addHeader appends, it does not replace), and passes the copy
 * down the chain.
 */
package com.veldanix.meten_base.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上保存的token (header "authorization")
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .addHeader("authorization", Authorization.getToken())
                .build();
        return chain.proceed(request);
    }
}
