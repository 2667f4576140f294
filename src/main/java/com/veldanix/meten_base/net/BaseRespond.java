/*
 * Generic wrapper for API responses, holding a status code, message, success flag and typed data.
 * It has getters only and no setters or constructor arguments.
 */
package com.veldanix.meten_base.net;

/**
 * 接口统一返回格式
 */
public class BaseRespond<T> {
    private int code;
    private String message;
    private boolean successful;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getData() {
        return data;
    }

    /**
     * 将失败的返回转换为NetworkError
     */
    public static NetworkError getNetwork(BaseRespond<?> respond) {
        // Copies only the code and message; data and successful are dropped.
        return new NetworkError(respond.getCode(), respond.getMessage());
    }
}
