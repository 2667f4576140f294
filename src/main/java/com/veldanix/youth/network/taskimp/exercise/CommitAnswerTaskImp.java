/*
 * Submits an answer for the current user through ExerciseApi.commitAnswer and reports the result
 * to an OnResultListener on the Android main thread. commit builds one RxJava chain: the request
 * runs on an io thread, a map turns an unsuccessful response into a NetworkError, and the
 * anonymous Observer passes on either success or the error as converted by ExceptionHandle. The
 * Disposable saved in onSubscribe is shared with cancel, which disposes it so the listener gets no
 * later callback.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.task.exercise.CommitAnswerTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CommitAnswerTaskImp implements CommitAnswerTask {
    
    private ExerciseApi mExerciseApi = GetRetrofit.getRetrofit().create(ExerciseApi.class);
    /**
     * Read once when the task is constructed, so every commit from this instance sends that user
     * id.
     */
    private int userId = AccountManger.getUserInfo().getId();
    /**
     * Holds only the latest subscription, because each commit call overwrites it; cancel therefore
     * stops just the most recent request.
     */
    private Disposable disposable;
    
    
    @Override
    public void commit(int id, OnResultListener listener) {
        mExerciseApi.commitAnswer(userId, id)
                .map(respond -> {
                    // A response that arrived but reports failure is thrown here, so it reaches
                    // onError instead of onNext.
                    if (respond.isSuccessful()){
                        return true;
                    }else {
                        throw new NetworkError(respond.getCode(), respond.getMessage());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                    
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The value passed is always true, because the map above returns nothing
                        // else.
                        if (listener != null)
                        listener.onSuccess(true);
                    }
                    
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null){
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
        // The isDisposed check avoids disposing twice, and a null field means commit was never
        // called.
        if (disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }
}
