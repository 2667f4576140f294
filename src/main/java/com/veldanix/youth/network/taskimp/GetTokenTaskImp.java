/*
 * Fetches an app token from the token endpoint and delivers the parsed AppToken to a listener on
 * the Android main thread. get wraps the parameters from Authorization.getTokenParams in a
 * one-item Observable and turns them into multipart parts with generateRequestBody. It then runs
 * the Retrofit call synchronously inside a map and parses the body with Gson. Subscribing on
 * Schedulers.io keeps that blocking call off the main thread, and cancel disposes the subscription
 * stored by the most recent get.
 */
package com.veldanix.youth.network.taskimp;

import com.google.gson.Gson;
import com.veldanix.meten_base.net.Authorization;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.AppToken;
import com.veldanix.youth.network.api.TokenApi;
import com.veldanix.youth.network.task.GetTokenTask;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class GetTokenTaskImp implements GetTokenTask {
    private Gson mGson = new Gson();
    /**
     * Set in onSubscribe by each get call, so it refers only to the latest subscription, which
     * cancel disposes.
     */
    private Disposable mDisposable;

    private   TokenApi mTokenApi = GetRetrofit.getRetrofit().create(TokenApi.class);
    @Override
    public void get(OnResultListener<AppToken> listener) {
        Observable.just(Authorization.getTokenParams())
                .map(new Function<Map<String, String>, String>() {
                    @Override
                    public String apply(Map<String, String> stringStringMap) throws Exception {
                        // execute() blocks the calling thread; subscribeOn(Schedulers.io()) below
                        // makes that an io thread rather than the main thread.
                        Response<ResponseBody> response = mTokenApi.getToken(generateRequestBody(stringStringMap)).execute();



                        // A status outside the 2xx range becomes a NetworkError carrying the HTTP
                        // code and message, which ends the chain and goes to onError without
                        // reaching the Gson step.
                        if (!response.isSuccessful()) {
                            throw new NetworkError(response.code(), response.message());
                        } else {
                            return response.body().string();
                        }
                    }
                })
                .map(new Function<String, AppToken>() {
                    @Override
                    public AppToken apply(String resutlt) throws Exception {
                        return mGson.fromJson(resutlt, AppToken.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppToken>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }
                    @Override
                    public void onNext(AppToken appToken) {
                        if (listener != null) {
                            listener.onSuccess(appToken);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // ExceptionHandle.handleException converts any error from the chain, such
                        // as the NetworkError above or a Gson parse failure, into the value
                        // onFailure receives.
                        listener.onFailure(ExceptionHandle.handleException(e));
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Builds one multipart/form-data part per entry under the same key, sending a null value as an
     * empty part; two parameters give a two-entry map with those two keys.
     */
    private static Map<String, RequestBody> generateRequestBody(Map<String, String> stringStringMap) {
        Map<String, RequestBody> result = new HashMap<String, RequestBody>();
        for (String key : stringStringMap.keySet()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                    stringStringMap.get(key) == null ? "" : stringStringMap.get(key));
            result.put(key, requestBody);
        }
        return result;
    }

    @Override
    public void cancel() {
        // The null and isDisposed checks make cancel do nothing when called before any get or
        // called twice.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
