/*
 * Runs one Retrofit call from an API interface T whose responses are wrapped in BaseRespond<D>. It
 * delivers either the unwrapped data or a NetworkError to an OnResultListener. The request runs on
 * an IO thread, and the results arrive on the Android main thread. Only the Disposable of the
 * latest task call is kept, so cancel stops that one.
 */
package com.veldanix.meten_base.net;

import com.veldanix.meten_base.HttpUrl;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 单个任务执行
 * @param <T>
 */
public class SingleTaskExecute<T, D> implements BaseTask {
    protected Disposable mDisposable;
    protected T mApi;


    public SingleTaskExecute(Class<T> apiClass){
        // Uses the shared Retrofit, so the base URL is whichever one the first getRetrofit call
        // fixed.
        this.mApi = GetRetrofit.getRetrofit(HttpUrl.BASE_URL).create(apiClass);
    }

    public T getService(){
        return mApi;
    }

    protected void task(Observable<BaseRespond<D>> observable, OnResultListener<D> listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespond<D>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored for cancel; a later task call overwrites it.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(BaseRespond<D> response) {
                        // A response that arrives but reports failure goes to onFailure, converted
                        // by BaseRespond.getNetwork.
                        if (response.isSuccessful()) {
                            listener.onSuccess(response.getData());
                        } else {
                            listener.onFailure(BaseRespond.getNetwork(response));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport, HTTP and parse failures are classified by ExceptionHandle
                        // before they reach the listener.
                        listener.onFailure(ExceptionHandle.handleException(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    


    @Override
    public void cancel() {
        // Does nothing if no task has subscribed yet or the disposable is already disposed; once
        // disposed, no further listener callback follows.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
