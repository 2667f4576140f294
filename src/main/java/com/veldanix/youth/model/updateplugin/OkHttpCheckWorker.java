/*
 * Performs the update check request with one OkHttp client shared by every instance and returns
 * the raw response body text for the parser. A GET request sends the entity's headers and no body.
 * Any other method sends the params as a form POST without those headers. The call is synchronous,
 * so check blocks its thread until the server replies or a 30-second timeout passes.
 */
package com.veldanix.youth.model.updateplugin;

import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.HeaderInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.lzh.framework.updatepluginlib.base.CheckWorker;
import org.lzh.framework.updatepluginlib.model.CheckEntity;

public class OkHttpCheckWorker extends CheckWorker {
    private static OkHttpClient sOkClient;

    static {
        // BASIC level logs only the request and response lines, not headers or bodies;
        // HeaderInterceptor is added first, so it runs before this logger.
        HttpLoggingInterceptor loggerInterceptor = new HttpLoggingInterceptor(new GetRetrofit.HttpLogger());
        loggerInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        sOkClient = new OkHttpClient().newBuilder()
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .connectTimeout(30, TimeUnit.SECONDS)//设置请求超时时间
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(loggerInterceptor)
                .build();
    }

    @Override
    protected String check(CheckEntity checkEntity) throws Exception {
        Request.Builder builder = new Request.Builder()
                .url(checkEntity.getUrl());
        if ("GET".equalsIgnoreCase(checkEntity.getMethod())) {
            Map<String, String> headers = checkEntity.getHeaders();
            builder.method("GET", null);
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        } else {
            FormBody.Builder params = new FormBody.Builder();
            Map<String, String> map = checkEntity.getParams();
            // A null params map becomes an empty form, so the POST still carries a body.
            if (map == null) {
                map = new HashMap<>();
            }
            for (String key : map.keySet()) {
                params.add(key, map.get(key));
            }
            builder.method("POST", params.build());
        }
        Request request = builder.build();
        return sOkClient.newCall(request).execute().body().string();
    }
}
