/*
 * Asks the server to correct one question version for the current user through ExerciseApi.correct
 * and delivers a Boolean result to the listener on the main thread. One RxJava chain started by
 * correct makes the call, turns a failed BaseRespond into a NetworkError and delivers the outcome.
 * The handle saved in onSubscribe is the one that cancel disposes.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.task.exercise.CorrectTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CorrectTaskImp implements CorrectTask {
    private ExerciseApi mExerciseApi = GetRetrofit.getRetrofit().create(ExerciseApi.class);
    private Disposable mDisposable;
    
    
    @Override
    public void correct(int questionVersionId, OnResultListener<Boolean> listener) {
        // Looked up on every call rather than at construction, so a change of signed-in user
        // between calls is picked up.
        int userId = AccountManger.getUserInfo().getId();
        
        mExerciseApi.correct(userId,questionVersionId)
                .map(booleanBaseRespond -> {
                    // For example, a respond with isSuccessful false and code 500 throws
                    // NetworkError(500, message), which reaches onError and passes through
                    // ExceptionHandle before the listener sees it.
                    if (booleanBaseRespond.isSuccessful()){
                        return true;
                    }else {
                        throw new NetworkError(booleanBaseRespond.getCode(),
                                                          booleanBaseRespond.getMessage());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each correct call overwrites this, so only the latest request can be
                        // cancelled.
                        mDisposable = d;
                    }
                    
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (listener != null) {
                            // Always true, because the map either returns true or throws.
                            listener.onSuccess(true);
                        }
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
        if (mDisposable != null && !mDisposable.isDisposed()){
            mDisposable.dispose();
        }
    }
}
