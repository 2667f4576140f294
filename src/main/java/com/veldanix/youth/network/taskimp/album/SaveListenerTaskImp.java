/*
 * Records how long the current student played an audio by posting the student id, audio id and
 * play duration. It then reports true, or a NetworkError, to the listener on the main thread.
 * There is no map step, so the server's success flag is checked in onNext instead of being turned
 * into an error inside the chain.
 */
package com.veldanix.youth.network.taskimp.album;

import android.util.ArrayMap;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.network.api.AuditionApi;
import com.veldanix.youth.network.task.album.SaveListenerTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SaveListenerTaskImp implements SaveListenerTask {
    private AuditionApi mApi = GetRetrofit.getRetrofit().create(AuditionApi.class);
    private Disposable mDisposable;
    /**
     * Shared across calls: studentId is set once here, and auditionId and playDuration are
     * overwritten by each save.
     */
    private Map<String, Integer> mParasm= new ArrayMap<>();

    public SaveListenerTaskImp() {
        // Requires AccountManger to hold user info when the task is constructed.
        mParasm.put("studentId", AccountManger.getUserInfo().getId());
    }

    @Override
    public void save(int audioId, int duration, final OnResultListener<Boolean> listener) {
        mParasm.put("auditionId" , audioId);
        mParasm.put("playDuration", duration);
        mApi.saveListenerRecord(mParasm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespond<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable=d;
                    }

                    @Override
                    public void onNext(BaseRespond<Object> objectBaseRespond) {
                        // A response that arrives but reports failure goes to onFailure with the
                        // server's code and message. Transport or parse errors arrive in onError
                        // instead and pass through ExceptionHandle.
                        if (objectBaseRespond.isSuccessful()) {
                            listener.onSuccess(true);
                        }else {
                            listener.onFailure(new NetworkError(objectBaseRespond.getCode(),objectBaseRespond.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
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
        // Disposes only the most recent save's subscription, and only if it is still active.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
