/*
 * Loads the student's wrong questions for an exercise together with the matching wrong-answer
 * sheet, and delivers them as one TwoCouple to the listener on the main thread. The paper version
 * comes from PaperApi.getWrong as an Observable. The sheet is fetched as a raw body with a
 * blocking Call and parsed by this class's lenient Gson with GsonScoreAdapter. Each side turns an
 * unsuccessful BaseRespond into a NetworkError and runs on its own io worker, and Observable.zip
 * combines them into an ExercisePaper with status -1 plus the sheet. The Disposable from the zip
 * subscription is shared with cancel.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.GsonScoreAdapter;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.exercise.ExercisePaper;
import com.veldanix.youth.model.entity.exercise.TestPaperVersion;
import com.veldanix.youth.model.entity.exercise.answer.Score;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;
import com.veldanix.youth.network.api.PaperApi;
import com.veldanix.youth.network.task.lesson.DoExercisePrepareTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 获取做错的题目 答案
 */
public class DoNoNeedCorrectWrongExercisePrepareTaskImp implements DoExercisePrepareTask {
    
    private PaperApi mApi = GetRetrofit.getRetrofit().create(PaperApi.class);
    /**
     * Set once at construction, so every request from this instance is for that student.
     */
    private int studentId = AccountManger.getUserInfo().getId();
    /**
     * Used only for the answer-sheet body; the paper version is decoded by Retrofit's converter.
     */
    private Gson mGson =new GsonBuilder()
            .setLenient()
            .registerTypeAdapter(Score.class, new GsonScoreAdapter())
            .create();
    
    private Disposable mDisposable;
    
    @Override
    public void get(int id, OnResultListener<TwoCouple<ExercisePaper, ViewAnswerSheet>> listener) {
        // Passes null as the third argument, where DoNeedCorrectExercisePrepareTaskImp passes
        // false.
        Observable<TestPaperVersion> paper = mApi.getWrong(studentId, id, null)
                .map(testPaperVersionBaseRespond -> {
                    if (testPaperVersionBaseRespond.isSuccessful()){
                        return testPaperVersionBaseRespond.getData();
                    }else{
                        throw new NetworkError(testPaperVersionBaseRespond.getCode(),
                                               testPaperVersionBaseRespond.getMessage());
                    }
                })
                .subscribeOn(Schedulers.io());
        
        Observable<ViewAnswerSheet> sheetObservable = Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // The Call is executed synchronously inside create, and the emitter
                        // delivers either the body text or an error.
                        Call<ResponseBody> wrongAnswerSheet = mApi
                                .getWrongAnswerSheet2(studentId, id);
                        try {
                            Response<ResponseBody> response = wrongAnswerSheet.execute();
                            if (response.isSuccessful()){
                                emitter.onNext(response.body().string());
                            }else {
                                // For example, an HTTP 404 becomes NetworkError(404, message),
                                // which zip passes to onError for ExceptionHandle to convert.
                                emitter.onError(new NetworkError(response.code(),response.message()));
                            }
                                
                        } catch (IOException e) {
                                // Catches failures of both execute() and reading the body.
                                emitter.onError(e);
                        }
                    }
                })
                .map(json -> {
                    // The TypeToken anonymous subclass tells Gson that the data field is a
                    // ViewAnswerSheet; the cast is unchecked.
                    Type type = new TypeToken<BaseRespond<ViewAnswerSheet>>() {
                    }
                            .getType();
                    return (BaseRespond<ViewAnswerSheet>) mGson.fromJson(json, type);
                })
                .map(new Function<BaseRespond<ViewAnswerSheet>, ViewAnswerSheet>() {
                    @Override
                    public ViewAnswerSheet apply(BaseRespond<ViewAnswerSheet> sheetBaseRespond)
                            throws Exception {
                        if (sheetBaseRespond.isSuccessful()){
                            return sheetBaseRespond.getData();
                        }else{
                            throw new NetworkError(sheetBaseRespond.getCode(),
                                                   sheetBaseRespond.getMessage());
                        }
                    }
        
        })
        .subscribeOn(Schedulers.io());
        
        // The sheet is the first source and the version the second, so apply receives them in that
        // order; zip emits only when both have arrived and fails as soon as either one fails.
        Observable.zip(sheetObservable, paper, new BiFunction<ViewAnswerSheet, TestPaperVersion,
                TwoCouple<ExercisePaper, ViewAnswerSheet>>() {
            @Override
            public TwoCouple<ExercisePaper, ViewAnswerSheet> apply(ViewAnswerSheet sheet,
                                                                   TestPaperVersion version)
                    throws Exception {
                ExercisePaper mPaper = new ExercisePaper();
                // -1 sets this paper apart from the 0 set by DoNeedCorrectExercisePrepareTaskImp;
                // the value is stored here without being interpreted.
                mPaper.setExerciesStatus(-1);
                mPaper.setTestPaperVersion(version);
                return new TwoCouple<>(mPaper, sheet);
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<TwoCouple<ExercisePaper, ViewAnswerSheet>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }
            
            @Override
            public void onNext(TwoCouple<ExercisePaper,ViewAnswerSheet> twoCouple) {
                if (listener != null){
                    listener.onSuccess(twoCouple);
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
