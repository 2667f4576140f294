/*
 * Sends a mobile number and a code to the login API for checking and reports the outcome to a
 * listener on the Android main thread. check() builds the request, runs it on the io scheduler and
 * keeps the subscription in mDisposable so that cancel() can stop it. A successful response gives
 * onSuccess(true). An unsuccessful one gives onFailure with the response's own code and message. A
 * thrown error is converted by ExceptionHandle first.
 */
package com.veldanix.youth.network.taskimp.login;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.network.api.LoginApi;
import com.veldanix.youth.network.task.login.CheckCodeTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CheckCodeTaskImp implements CheckCodeTask {

    /**
     * The Retrofit service is created once per instance, when the object is constructed, and
     * reused by every check() call.
     */
    private LoginApi mApi = GetRetrofit.getRetrofit().create(LoginApi.class);

    private Disposable mDisposable;
    @Override
    public void check(String mobile, String code, final OnResultListener<Boolean> listener) {
        mApi.checkCode(mobile,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespond>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each call to check() overwrites this field, so cancel() reaches only the
                        // most recent request.
                        mDisposable=d;
                    }

                    @Override
                    public void onNext(BaseRespond baseRespond) {
                        // A null listener is allowed; the result is then simply dropped.
                        if(listener!=null) {
                            if (baseRespond.isSuccessful()) {
                                listener.onSuccess(true);
                            } else {
                                listener.onFailure(new NetworkError(baseRespond.getCode(), baseRespond.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(listener!=null) {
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
        // Does nothing when check() was never called, so mDisposable is still null, or when the
        // request already ended or was disposed.
        if(mDisposable!=null&&!mDisposable.isDisposed()){
            mDisposable.dispose();
        }
    }
}
