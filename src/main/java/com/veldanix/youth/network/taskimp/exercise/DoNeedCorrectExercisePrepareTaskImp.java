/*
 * Prepares an exercise that needs correction by loading only the student's wrong-question paper
 * version through PaperApi.getWrong, with false as the third argument. The version is wrapped in a
 * new ExercisePaper with status 0 and passed to the listener together with a null answer sheet, so
 * callers of DoExercisePrepareTask get the same TwoCouple shape as from the other loaders. Unlike
 * those loaders, the success check happens in onNext on the main thread, not in a map. cancel
 * disposes the stored subscription.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.exercise.ExercisePaper;
import com.veldanix.youth.model.entity.exercise.TestPaperVersion;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;
import com.veldanix.youth.network.api.PaperApi;
import com.veldanix.youth.network.task.lesson.DoExercisePrepareTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DoNeedCorrectExercisePrepareTaskImp implements DoExercisePrepareTask {
    
    private PaperApi mApi = GetRetrofit.getRetrofit().create(PaperApi.class);
    private int studentId = AccountManger.getUserInfo().getId();
    
    private Disposable mDisposable;
    
    @Override
    public void get(int id, OnResultListener<TwoCouple<ExercisePaper, ViewAnswerSheet>> listener) {
        // id is the exercise id given to the interface; false is the third argument, where
        // DoNoNeedCorrectWrongExercisePrepareTaskImp passes null.
        mApi.getWrong(studentId, id,false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespond<TestPaperVersion>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }
                    
                    @Override
                    public void onNext(BaseRespond<TestPaperVersion> paperVersionBaseRespond) {
                        // The paper is built before the success check, so on failure it is simply
                        // discarded.
                        ExercisePaper paper = new ExercisePaper();
                        // Status 0 here, against -1 in DoNoNeedCorrectWrongExercisePrepareTaskImp;
                        // the value is passed on unchanged to whoever reads the paper.
                        paper.setExerciesStatus(0);
                        paper.setTestPaperVersion(paperVersionBaseRespond.getData());
                        
                        if (paperVersionBaseRespond.isSuccessful()){
                            // The second slot is null, so consumers receive no answer sheet from
                            // this loader.
                            listener.onSuccess(new TwoCouple<>(paper,
                                                             null));
                        }else {
                            // A failure reported in the body becomes a NetworkError directly,
                            // without going through ExceptionHandle as errors in onError do.
                            listener.onFailure(new NetworkError(paperVersionBaseRespond.getCode(),
                                                     paperVersionBaseRespond.getMessage()));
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
