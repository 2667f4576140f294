/*
 * Asks the login API to issue a code for a mobile number and reports success or failure to a
 * listener on the main thread. get() subscribes on the io scheduler and stores the subscription
 * for cancel(). If isSuccessful() is true the listener gets onSuccess(true); otherwise it gets a
 * NetworkError built from the response's code and message. Transport and parsing errors arrive in
 * onError and pass through ExceptionHandle first.
 */
package com.veldanix.youth.network.taskimp.login;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.network.api.LoginApi;
import com.veldanix.youth.network.task.login.GetCodeTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetCodeTaskImp implements GetCodeTask {

    private LoginApi mApi = GetRetrofit.getRetrofit().create(LoginApi.class);

    private Disposable mDisposable;
    @Override
    public void get(String mobile, final OnResultListener<Boolean> listener) {
        mApi.getCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespond>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the subscription of the most recent get() is kept, so an earlier
                        // request still running can't be cancelled through this object.
                        mDisposable=d;
                    }

                    @Override
                    public void onNext(BaseRespond baseRespond) {
                        if(listener!=null) {
                            if (baseRespond.isSuccessful()) {
                                listener.onSuccess(true);
                            } else {
                                // The server's own code and message reach the caller unchanged
                                // inside the NetworkError.
                                listener.onFailure(new NetworkError(baseRespond.getCode(), baseRespond.getMessage()));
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
        // Does nothing when get() was never called or the request already ended or was disposed.
        if(mDisposable!=null&&!mDisposable.isDisposed()){
            mDisposable.dispose();
        }
    }
}
