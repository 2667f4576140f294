/*
 * An exception that carries a numeric code, an optional message and a status. It is built either
 * from a caught Throwable or directly from codes. The shorter code-based constructors chain into
 * the four-argument one. needLogin reports whether the code is 403 or the status is 403 or 1016.
 */
package com.veldanix.meten_base.net;

/**
 * 网络异常错误
 */
public class NetworkError extends Exception{
    /**
     * Every constructor assigns the code, so -1 only shows between field initialisation and the
     * constructor body.
     */
    int code = -1;
    public static final int FAILURE_ERROR = -2;
    public String message;
    /**
     * Left at 0 by the Throwable-and-code constructor, so those errors need login only when their
     * code is 403.
     */
    private int status;

    public NetworkError(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
    public NetworkError(Throwable throwable, int code, String message,int status) {
        super(throwable);
        this.code = code;
        this.message = message;
        this.status = status;
        needLogin();
    }
    public boolean needLogin(){
        if(code == 403){
            return  true;
        }else{
            return status == 403 || status == 1016;
        }
    }

    /**
     * Both the code and the status become 0.
     */
    public NetworkError(String message) {
        this(0,message);
    }

    /**
     * The message stays null, and the status equals the code.
     */
    public NetworkError(int code) {
        this(code,null);
    }

    /**
     * Reuses the code as the status: for example, NetworkError(403, msg) has status 403, so
     * needLogin returns true.
     */
    public NetworkError(int code,String message) {
        this(code,message,code);
    }
    public NetworkError(int code,String message,int status) {
        this(null,code,message,status);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns only this field, not the cause's message, so an error built from a Throwable has a
     * null message until setMessage runs.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
