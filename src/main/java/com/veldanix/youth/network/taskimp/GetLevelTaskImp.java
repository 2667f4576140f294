/*
 * Loads the student's level list from PictureBookApi and delivers it to the listener on the main
 * thread. get unwraps the response, replaces missing items with an empty list and runs the request
 * on the io scheduler. It keeps the subscription so that cancel can dispose it. A failure code or
 * a network error reaches onFailure instead of onSuccess.
 */
package com.veldanix.youth.network.taskimp;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.LevelCombination;
import com.veldanix.youth.model.entity.LevelGroup;
import com.veldanix.youth.network.api.PictureBookApi;
import com.veldanix.youth.network.task.GetLevelTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetLevelTaskImp implements GetLevelTask {

    private Disposable mDisposable;
    private PictureBookApi mApi;
    /**
     * Captured once, when the task is built, so a user must be signed in by then, and later
     * account changes do not reach this instance.
     */
    private int studentId = AccountManger.getUserInfo().getId();

    public GetLevelTaskImp() {
        mApi = GetRetrofit.getRetrofit().create(PictureBookApi.class);
    }

    @Override
    public void get(final OnResultListener<List<LevelCombination>> listener) {
        mApi.getLevel(studentId)
                .map(new Function<BaseRespond<LevelGroup>, LevelGroup>() {
                    @Override
                    public LevelGroup apply(BaseRespond<LevelGroup> respond) throws Exception {
                        // A non-successful respond becomes a NetworkError carrying its code and
                        // message; the next map is skipped and the error goes to onError.
                        if (respond.isSuccessful()) {
                            // If the data is null, RxJava 2 signals an error here, and the next
                            // map never runs.
                            return respond.getData();
                        } else {
                            throw new NetworkError(respond.getCode(), respond.getMessage());
                        }
                    }
                }).map(new Function<LevelGroup, List<LevelCombination>>() {
                    @Override
                    public List<LevelCombination> apply(LevelGroup levelGroup) throws Exception {
                        // Null items become an empty list because a map in RxJava 2 may not emit
                        // null, so on success the listener always receives a list.
                        return levelGroup.getItems() != null ? levelGroup.getItems() : new ArrayList<>(0);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LevelCombination>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved so that cancel can stop this request; a second get replaces it,
                        // and cancel then reaches only the newer one.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<LevelCombination> data) {
                        // A null listener is allowed: the request still runs and the result is
                        // dropped.
                        if (listener != null)
                            listener.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionHandle converts the Throwable, including the NetworkError
                        // thrown above, before it is passed to onFailure.
                        if (listener != null)
                            listener.onFailure(ExceptionHandle.handleException(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void cancel() {
        // Does nothing if get was never called or the subscription is already disposed; once
        // disposed, the listener receives neither a result nor a failure.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
