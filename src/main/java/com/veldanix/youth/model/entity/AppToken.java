package com.veldanix.youth.model.entity;

/**
 * /connect/token 的返回 (不在 BaseRespond 中), 字段名与服务端 JSON 一致
 */
public class AppToken {
    private String access_token;
    private String token_type;
    private int expires_in;

    /**
     * 保存并放在请求头 authorization 中的值, 例如 "Bearer xxx"
     */
    public static String toTokenString(AppToken appToken) {
        // Joined with one space. A missing token_type yields the text "null" in front.
        return appToken.token_type + " " + appToken.access_token;
    }

}
