package com.veldanix.meten_base;

/**
 * 服务器地址: 由系统属性 youth.port 决定端口, 默认本机 8091
 */
public class HttpUrl {
    /**
     * Read once when the class loads; setting youth.port later changes nothing.
     */
    public static final String BASE_URL = "http://localhost:" + System.getProperty("youth.port", "8091");
}
