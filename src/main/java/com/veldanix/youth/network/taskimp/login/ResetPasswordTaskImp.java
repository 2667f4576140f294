/*
 * Sends two password requests. modify() changes the password of the logged-in user, and reset()
 * sets a new one from a mobile number and a code. Both encode the UTF-8 bytes of the password with
 * Base64Utils before sending, run the call on the io scheduler and deliver the result to the
 * listener on the main thread. Each method keeps its own Disposable, so the two calls don't
 * overwrite each other, and cancel() disposes whichever are still active. A failed response
 * becomes a NetworkError; other errors go through ExceptionHandle.
 */
package com.veldanix.youth.network.taskimp.login;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.utils.Base64Utils;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.network.api.LoginApi;
import com.veldanix.youth.network.task.login.ResetPasswrodTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ResetPasswordTaskImp implements ResetPasswrodTask {

    private LoginApi mApi = GetRetrofit.getRetrofit().create(LoginApi.class);

    /**
     * Subscription of the latest modify() call.
     */
    private Disposable mModifyDisposable;

    /**
     * Subscription of the latest reset() call, kept apart from mModifyDisposable so that both can
     * be cancelled.
     */
    private Disposable mResetDisposable;

    @Override
    public void modify(String password, final OnResultListener<Boolean> listener) {
        String pwd= null;
        try {
            pwd = Base64Utils.encode(password.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String,Object> params=new HashMap<>();
        params.put("newPassword",pwd);
        // getUserInfo() must return a non-null value here, or this line throws before any request
        // is made.
        params.put("userId", AccountManger.getUserInfo().getId());
        mApi.modifyPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespond>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mModifyDisposable=d;
                    }

                    @Override
                    public void onNext(BaseRespond baseResult) {
                        if (listener != null) {
                            if (baseResult.isSuccessful()) {
                                listener.onSuccess(true);
                            } else {
                                listener.onFailure(new NetworkError(baseResult.getCode(), baseResult.getMessage()));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(listener!=null){
                            listener.onFailure(ExceptionHandle.handleException(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void reset(String mobile, String code, String password, final OnResultListener<Boolean> listener) {
        // Unlike modify(), this map holds only strings and reads no user id, so reset() does not
        // depend on AccountManger.
        Map<String,String> params=new HashMap<>();
        params.put("mobile",mobile);
        params.put("code",code);
        String pwd= null;
        try {
            // This is the same encoding as in modify(), so both endpoints receive the password in
            // one format.
            pwd = Base64Utils.encode(password.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("password",pwd);
        mApi.resetPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespond>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mResetDisposable=d;
                    }

                    @Override
                    public void onNext(BaseRespond baseResult) {
                        if (listener != null) {
                            if (baseResult.isSuccessful()) {
                                listener.onSuccess(true);
                            } else {
                                listener.onFailure(new NetworkError(baseResult.getCode(), baseResult.getMessage()));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(listener!=null){
                            listener.onFailure(ExceptionHandle.handleException(e));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void cancel() {
        // The two checks are independent, so a pending call on either path is disposed even if the
        // other was never started.
        if(mModifyDisposable!=null&&!mModifyDisposable.isDisposed()){
            mModifyDisposable.dispose();
        }
        if(mResetDisposable!=null&&!mResetDisposable.isDisposed()){
            mResetDisposable.dispose();
        }
    }
}
