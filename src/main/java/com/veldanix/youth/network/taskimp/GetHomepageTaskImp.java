/*
 * Builds the homepage data from three requests: the user's learning progress, the first exercise
 * page and the first lesson page. The constructor creates the three observables once, and each one
 * unwraps its response and runs on the io scheduler. Every get call zips them again, so all three
 * requests are sent anew. One HomepageGroup reaches the listener on the main thread only after all
 * three succeed, and any single failure goes to onFailure instead.
 */
package com.veldanix.youth.network.taskimp;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.ExerciseStatus;
import com.veldanix.youth.model.HomepageGroup;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.model.entity.LearnProgress;
import com.veldanix.youth.model.entity.LessonList;
import com.veldanix.youth.network.api.ExerciseApi;
import com.veldanix.youth.network.api.HomepageApi;
import com.veldanix.youth.network.api.LessonApi;
import com.veldanix.youth.network.task.GetHomapageTask;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetHomepageTaskImp implements GetHomapageTask {

    /**
     * Each get sets this to its latest subscription; cancel in this class leaves it untouched.
     */
    private Disposable mDisposable;

    private HomepageApi api;
    private ExerciseApi exerciseApi;
    private LessonApi lessonApi;
    /**
     * Field initializers run before the constructor body, so this id is ready for the progress
     * request built there; a signed-in user must exist when the task is created.
     */
    private int mUserId = AccountManger.getUserInfo().getId();

    private Observable<List<LearnProgress>> progressObservable;
    private Observable<ExerciseList> exerciseObservable;
    private Observable<LessonList> lessonObservable;

    public GetHomepageTaskImp() {
        api = GetRetrofit.getRetrofit().create(HomepageApi.class);
        exerciseApi = GetRetrofit.getRetrofit().create(ExerciseApi.class);
        lessonApi = GetRetrofit.getRetrofit().create(LessonApi.class);

        // A successful respond yields its data; any other becomes a NetworkError with its code and
        // message, which ends the zip through onError.
        progressObservable = api.getLearnProgress(mUserId)
                .map(respond -> {
                    if (respond.isSuccessful()) {
                        // If the data is null, RxJava 2 raises a NullPointerException as an error
                        // instead of passing null on.
                        return respond.getData();
                    } else {
                        throw new NetworkError(respond.getCode(), respond.getMessage());
                    }
                }).subscribeOn(Schedulers.io());
        // Asks for page 1 with two items and IsCount set, for the current student, filtered by a
        // status built from the PENDING and DOING values.
        Map<String, Object> exerciseParams = new HashMap<>();
        exerciseParams.put("ExerciseStatus", ExerciseStatus.PENDING.value() + ExerciseStatus.DOING.value());
        exerciseParams.put("PageArgs.PageIndex", 1);
        exerciseParams.put("PageArgs.PageSize", 2);
        exerciseParams.put("PageArgs.IsCount", true);
        exerciseParams.put("StudentId", AccountManger.getUserInfo().getId());
        exerciseObservable = exerciseApi.getExercise(exerciseParams)
                .map(respond -> {
                    if (respond.isSuccessful()) {
                        return respond.getData();
                    } else {
                        throw new NetworkError(respond.getCode(), respond.getMessage());
                    }
                }).subscribeOn(Schedulers.io());
        // Uses the same first page of two items as the exercise query, but has no status filter
        // and no IsCount entry.
        Map<String, Object> lessonParams = new HashMap<>();
        lessonParams.put("PageArgs.PageIndex", 1);
        lessonParams.put("PageArgs.PageSize", 2);
        lessonParams.put("StudentId", AccountManger.getUserInfo().getId());
        lessonObservable = lessonApi.getLesson(lessonParams)
                .map(new Function<BaseRespond<LessonList>, LessonList>() {
                    @Override
                    public LessonList apply(BaseRespond<LessonList> respond) throws Exception {
                        if (respond.isSuccessful()) {
                            return respond.getData();
                        } else {
                            throw new NetworkError(respond.getCode(), respond.getMessage());
                        }
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public void get(final OnResultListener<HomepageGroup> listener) {
        // Each source emits one unwrapped value, so zip builds exactly one HomepageGroup, with
        // arguments in the order progress, exercises, lessons, once the slowest answer arrives.
        Observable.zip(progressObservable, exerciseObservable, lessonObservable, new Function3<List<LearnProgress>, ExerciseList, LessonList, HomepageGroup>() {
            @Override
            public HomepageGroup apply(List<LearnProgress> learnProgresses, ExerciseList exerciseList, LessonList lessonList) throws Exception {
                return new HomepageGroup(learnProgresses, exerciseList, lessonList);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomepageGroup>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A later get overwrites this field, so only the newest subscription is
                        // kept.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(HomepageGroup data) {
                        // With a null listener the requests still run and the result is dropped.
                        if (listener != null)
                            listener.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable, for example a NetworkError from an unwrap step, is
                        // converted by ExceptionHandle before it reaches onFailure.
                        if (listener != null)
                            listener.onFailure(ExceptionHandle.handleException(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The body is empty, so a zip that has already started keeps running and still calls the
     * listener.
     */
    @Override
    public void cancel() {
    }
}
