/*
 * Turns any failure from a Retrofit/RxJava request into a NetworkError that carries a numeric code
 * and a short Chinese message. HTTP errors keep their HTTP status as the code and get a message
 * chosen by status. Other exceptions are matched by type to the codes in the nested ERROR class. A
 * NetworkError passed in is returned as it is.
 */
package com.veldanix.meten_base.net;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * @description 异常处理
 */
public class ExceptionHandle {
    /**
     * 服务器内部错误
     */
    private static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * 禁止访问
     */
    private static final int FORBIDDEN = 403;
    /**
     * 权限未验证
     */
    private static final int UNAUTHORIZED = 401;
    /**
     * 请求资源不存在
     */
    private static final int NOT_FOUND = 404;
    /**
     * 请求超时
     */
    private static final int REQUEST_TIMEOUT = 408;
    /**
     * 网关错误
     */
    private static final int BAD_GATEWAY = 502;
    /**
     * 服务器超时
     */
    private static final int GATEWAY_TIMEOUT = 504;
    /**
     * 服务器当前无法处理请求
     */
    private static final int SERVICE_UNAVAILABLE = 503;


    /**
     * Library-side codes start at 1000, outside the HTTP status range, so they can share
     * NetworkError.code with HTTP statuses without clashing.
     */
    class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 服务器接口错误
         */
        public static final int NETWORK_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;
        /**
         * 证书验证失败
         */
        public static final int SSL_ERROR = 1005;
        /**
         * 连接超时
         */
        public static final int TIMEOUT_ERROR = 1006;
        /*
        * 没有网络
        * */
        public static final int NO_NETWORK = 1007;
    }

    /**
     * The checks run in order and the first matching instanceof wins. The method never returns
     * null, because anything unmatched becomes UNKNOWN.
     */
    public static NetworkError handleException(Throwable e) {

        NetworkError ex;
        if (e instanceof HttpException) {
            //HTTP错误
            HttpException httpException = (HttpException) e;
            // The HTTP status itself becomes the code: for example, a 404 response yields code 404
            // with the message 无法访问.
            ex = new NetworkError(e, httpException.code());
            //未列出的状态码均视为网络错误
            String msg = "连接超时";
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    msg = "未授权";
                    break;
                case FORBIDDEN:
                    msg = "访问被禁止，需要登录";
                    break;
                case NOT_FOUND:
                    msg = "无法访问";
                    break;
                // 408 only breaks, so it keeps the initial message 连接超时.
                case REQUEST_TIMEOUT:
                    break;
                // 502 falls through to share the 504 gateway message.
                case BAD_GATEWAY:
                case GATEWAY_TIMEOUT:
                    msg = "网关超时";
                    break;
                case INTERNAL_SERVER_ERROR:
                    msg = "内部服务器错误";
                    break;
                case SERVICE_UNAVAILABLE:
                    msg = "服务不可用";
                    break;
                // Any other status, such as 400, gets 网络错误.
                default:
                    msg = "网络错误";
                    ex.setMessage(msg);//均视为网络错误
            }
            // Every HTTP path reaches this assignment, so msg is always the final message.
            ex.setMessage(msg);
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //解析异常
            ex = new NetworkError(e, ERROR.PARSE_ERROR);
            // Gson, org.json and android.net parse failures all share PARSE_ERROR (1001).
            ex.setMessage("解析错误");
            return ex;
        } else if (e instanceof ConnectException) {
            // A refused or failed socket connection counts as NETWORK_ERROR (1002).
            ex = new NetworkError(e, ERROR.NETWORK_ERROR);
            ex.setMessage("连接失败");
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new NetworkError(e, ERROR.SSL_ERROR);
            ex.setMessage("证书验证失败");
            return ex;
        } else if (e instanceof ConnectTimeoutException) {
            // The Apache connect timeout and the socket timeout below both map to TIMEOUT_ERROR
            // (1006) with the same message.
            ex = new NetworkError(e, ERROR.TIMEOUT_ERROR);
            ex.setMessage("连接超时");
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            ex = new NetworkError(e, ERROR.TIMEOUT_ERROR);
            ex.setMessage("连接超时");
            return ex;
        } else if (e instanceof UnknownHostException) {
            // An unresolvable host shares NETWORK_ERROR with a failed connection, but its message
            // asks the user to check the network.
            ex = new NetworkError(e, ERROR.NETWORK_ERROR);
            ex.setMessage("请检查网络状态");//无网络
            return ex;
        } else if (e instanceof NetworkError) {
            // An error that is already classified passes through unchanged, keeping its code,
            // message and status.
            return (NetworkError) e;
        } else {
            // Anything else, such as a runtime exception thrown inside the stream, becomes UNKNOWN
            // (1000).
            ex = new NetworkError(e, ERROR.UNKNOWN);
            ex.setMessage("未处理的错误类型");//未知错误
            return ex;
        }
    }
}
