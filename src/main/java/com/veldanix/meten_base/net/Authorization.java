/*
 * Keeps one process-wide access token in a static field, backed by the private shared preferences
 * file named by SP_NAME, and supplies fixed client-credentials parameters for requesting a token.
 * init must run before saveToken, because saveToken writes through the context that init stores.
 */
package com.veldanix.meten_base.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Authorization {
    private static String token;
    public static Context mContext;
    public static final String SP_NAME = "youth_token";
    /**
     * 设置客户端id和客户端安全码
     */
    public static Map<String, String> getTokenParams() {
        Map<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("grant_type", "client_credentials");
        return params;
    }

    public static void init(Context context) {
        // The application context outlives any activity passed in.
        mContext = context.getApplicationContext();
        // Restores a previously saved token; it stays null on first run, and getToken turns that
        // null into an empty string.
        token = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("token", null);
    }

    public static void saveToken(String tokenStr) {
        token = tokenStr;
        // commit writes synchronously, so the preference is stored when this returns.
        mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("token", tokenStr).commit();
    }

    public static String getToken() {
        if (token == null) {
            return "";
        }
        return token;
    }
}
