/*
 * Loads an exercise paper and the current student's answer sheet for the same exercise at the same
 * time, and hands both to the listener as a TwoCouple. The paper comes from a Retrofit Observable.
 * The answer sheet is fetched as a raw body with a blocking Call, parsed with this class's own
 * Gson and then unwrapped. Observable.zip pairs the two results, and a failure on either side ends
 * the whole request with a single onFailure call. The Disposable from the zip's subscription is
 * what cancel disposes.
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
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * getExercisePaper + viewAnswerSheet
 */
public class DoExercisePrepareTaskImp implements DoExercisePrepareTask {
    
    private PaperApi mApi = GetRetrofit.getRetrofit().create(PaperApi.class);
    /**
     * Captured at construction, so every get on this instance asks for this student's answer
     * sheet.
     */
    private int studentId = AccountManger.getUserInfo().getId();
    /**
     * Lenient parsing and GsonScoreAdapter for Score apply only to the answer sheet, which is
     * parsed here from the raw body and not by Retrofit's converter.
     */
    private Gson mGson = new GsonBuilder()
            .setLenient()
            .registerTypeAdapter(Score.class, new GsonScoreAdapter())
            .create();
    
    private Disposable mDisposable;
    
    
    @Override
    public void get(int exerciseId,
                    OnResultListener<TwoCouple<ExercisePaper, ViewAnswerSheet>> listener) {
        
        Observable<ExercisePaper> paperObservable = mApi.getExercise(exerciseId)
                .map(exercisePaperBaseRespond -> {
                    // A failure reported in the body is thrown, so zip ends with an error instead
                    // of pairing a paper with nothing.
                    if (!exercisePaperBaseRespond.isSuccessful()){
                        throw new NetworkError(exercisePaperBaseRespond.getCode(),
                                                       exercisePaperBaseRespond.getMessage());
                    }
                    return exercisePaperBaseRespond.getData();
                });
        Observable<ViewAnswerSheet> answerObservable = Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // A blocking Call is used because the body is needed as text for the
                        // custom Gson; execute() runs on the io worker chosen by subscribeOn
                        // below.
                        Call<ResponseBody> answerSheet = mApi.getAnswerSheet2(studentId, exerciseId);
                        try {
                            Response<ResponseBody> response = answerSheet.execute();
                            if (response.isSuccessful()){
                                // string() reads the whole body, and the map steps that follow
                                // decode that text.
                                emitter.onNext(response.body().string());
                            }else {
                                // An HTTP failure carries its status code and message in a
                                // NetworkError, so ExceptionHandle treats it like the failures
                                // reported in the body.
                                emitter.onError(new NetworkError(response.code(), response.message()));
                            }
                        } catch (IOException e) {
                            // Covers both a failed execute() and a failed read of the body.
                            emitter.onError(e);
                        }
                    }
                })
                .map(s -> {
                    // The anonymous TypeToken subclass keeps the type argument ViewAnswerSheet at
                    // runtime, which a plain class literal would lose; the cast that follows is
                    // unchecked.
                    Type type = new TypeToken<BaseRespond<ViewAnswerSheet>>() {
                    }
                            .getType();
                    return (BaseRespond<ViewAnswerSheet>) mGson.fromJson(s, type);
                })
                .map(viewAnswerSheetBaseRespond -> {
                    if (!viewAnswerSheetBaseRespond.isSuccessful()){
                        throw new NetworkError(viewAnswerSheetBaseRespond.getCode(),
                                                       viewAnswerSheetBaseRespond.getMessage());
                    }
                    return viewAnswerSheetBaseRespond.getData();
                })
                .subscribeOn(Schedulers.io());
        
        // zip emits once, when both sides have an item; if either side errors, the other is
        // disposed and only onError is called.
        Observable.zip(paperObservable, answerObservable,
                       (exercisePaper, viewAnswerSheet) -> new TwoCouple<>(exercisePaper,
                                                                           viewAnswerSheet))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TwoCouple<ExercisePaper, ViewAnswerSheet>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the zip's subscription lets cancel stop both requests together.
                        mDisposable = d;
                    }
                    
                    @Override
                    public void onNext(TwoCouple<ExercisePaper, ViewAnswerSheet> twoCouple) {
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
