/*
 * Fetches a list of questions from OtherApi. The paging and client-type parameters are fixed in
 * the constructor. get unwraps the response on the io scheduler and hands the items to the
 * listener on the main thread, and cancel disposes the latest subscription.
 */
package com.veldanix.youth.network.taskimp;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.Question;
import com.veldanix.youth.model.entity.ViewQuestion;
import com.veldanix.youth.network.api.OtherApi;
import com.veldanix.youth.network.task.GetQuestionTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetQuestionTaskImp implements GetQuestionTask {

    private Disposable mDisposable;
    /**
     * Filled once and reused by every get, so each call asks for the same page: page 1, page size
     * 30, AskedClientType Student.
     */
    private Map<String, Object> mParams = new HashMap<>();
    private OtherApi mApi;

    public GetQuestionTaskImp() {
        mApi = GetRetrofit.getRetrofit().create(OtherApi.class);
        mParams.put("AskedClientType", "Student");
        mParams.put("PageArgs.PageIndex", 1);
        mParams.put("PageArgs.PageSize", 30);
    }

    @Override
    public void get(final OnResultListener<List<Question>> listener) {
        mApi.getQuestion(mParams)
                .map(new Function<BaseRespond<ViewQuestion>, ViewQuestion>() {
                    @Override
                    public ViewQuestion apply(BaseRespond<ViewQuestion> respond) throws Exception {
                        if (respond.isSuccessful()) {
                            // If data is null, RxJava 2 treats the null from map as an error, and
                            // the listener gets onFailure.
                            return respond.getData();
                        } else {
                            // A failed respond becomes a NetworkError with its code and message,
                            // and the items step is skipped.
                            throw new NetworkError(respond.getCode(), respond.getMessage());
                        }
                    }
                }).map(new Function<ViewQuestion, List<Question>>() {
            @Override
            public List<Question> apply(ViewQuestion question) throws Exception {
                // The items list is passed on as it is; if it is null, map may not emit it, so the
                // listener receives onFailure rather than an empty list.
                return question.getItems();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Question>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept for cancel; a later get replaces it with the newer subscription.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(List<Question> data) {
                        // With a null listener the request still runs and the list is dropped.
                        if (listener != null)
                            listener.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionHandle converts the Throwable before it is passed to onFailure.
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
        // Does nothing before the first get or after the subscription is disposed; after dispose
        // the listener is not called again.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
