/*
 * Marks a message as read for the logged-in user and reports the outcome to a listener. read sends
 * the message id and current user id on the io scheduler, turns an unsuccessful response into a
 * NetworkError, and delivers either result on the Android main thread. The subscription's
 * Disposable is kept so cancel can stop delivery, but only the most recent read is held.
 */
package com.veldanix.youth.network.taskimp.user;

import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.network.api.UserApi;
import com.veldanix.youth.network.task.user.ReadMessageTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReadMessageTaskImp implements ReadMessageTask {
    /**
     * Created once per instance from the shared Retrofit client and reused by every read.
     */
    private UserApi mApi;
    /**
     * Each new subscription overwrites this, so an earlier read can no longer be cancelled.
     */
    private Disposable mDisposable;

    public ReadMessageTaskImp() {
        mApi = GetRetrofit.getRetrofit().create(UserApi.class);
    }

    @Override
    public void read(int messageId, final OnResultListener<Boolean> listener) {
        // The user id is read on the calling thread when read is invoked, not when the request
        // runs.
        mApi.readMessage(messageId, AccountManger.getUserInfo().getId())
                .subscribeOn(Schedulers.io())
                .map(respond -> {
                    // Throwing here skips onNext and routes the failure, with the server's code
                    // and message, into onError.
                    if (respond.isSuccessful()) {
                        return true;
                    } else {
                        throw new NetworkError(respond.getCode(), respond.getMessage());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if (listener != null) {
                            // Reached only when map returned true, so the listener always receives
                            // true.
                            listener.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            // Any error, including the NetworkError thrown in map, is converted by
                            // ExceptionHandle before it reaches the listener.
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
        // Does nothing before the first read or once already disposed; after disposal neither
        // listener callback fires.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
