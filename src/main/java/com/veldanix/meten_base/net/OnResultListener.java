package com.veldanix.meten_base.net;

/**
 * SingleTaskExecute calls these on the Android main thread.
 */
public interface OnResultListener<T> {
    /**
     * 执行成功
     * @param response
     */
    void onSuccess(T response);

    /**
     * 执行失败
     * @param error
     */
    void onFailure(NetworkError error);
}
