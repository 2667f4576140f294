/*
 * Loads the practice page by zipping two requests that run on the io scheduler, the banner list
 * and the user's hot audio list. The result is one TwoCouple delivered on the main thread. Both
 * responses are unwrapped the same way: a failure code becomes a NetworkError and null data
 * becomes an empty list. If either request fails, onFailure runs, and on success neither list is
 * null. The subscription is kept for cancel.
 */
package com.veldanix.youth.network.taskimp;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.Banner;
import com.veldanix.youth.network.api.AuditionApi;
import com.veldanix.youth.network.api.BannerApi;
import com.veldanix.youth.network.task.GetPracticePageTask;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetPracticePageTaskImp implements GetPracticePageTask {

    private Disposable mDisposable;
    private BannerApi mBannerApi;
    private AuditionApi mAuditionApi;

    /**
     * Read when the task is created, so every get requests hot audio for the user signed in at
     * that time.
     */
    private int userId = AccountManger.getUserInfo().getId();

    public GetPracticePageTaskImp() {
        mBannerApi = GetRetrofit.getRetrofit().create(BannerApi.class);
        mAuditionApi = GetRetrofit.getRetrofit().create(AuditionApi.class);
    }

    @Override
    public void get(final OnResultListener<TwoCouple<List<Banner>, List<Audio>>> listener) {
        // zip waits for one emission from each source, so the listener hears nothing until both
        // requests answer; an error from either one ends the whole zip.
        Observable.zip(
                mBannerApi.getBanner().map(new Function<BaseRespond<List<Banner>>, List<Banner>>() {
                    @Override
                    public List<Banner> apply(BaseRespond<List<Banner>> respond) throws Exception {
                        if (respond.isSuccessful()) {
                            // Like the audio list, null banner data becomes an empty list, which
                            // RxJava can pass on.
                            return respond.getData() == null ? new ArrayList<Banner>() : respond.getData();
                        } else {
                            // zip disposes the other source when one fails, so a banner failure
                            // also stops the audio request.
                            throw new NetworkError(respond.getCode(), respond.getMessage());
                        }
                    }
                }).subscribeOn(Schedulers.io()),
                mAuditionApi.getHotAudition(userId, 4)
                        .map(new Function<BaseRespond<List<Audio>>, List<Audio>>() {
                            @Override
                            public List<Audio> apply(BaseRespond<List<Audio>> respond) throws Exception {
                                if (respond.isSuccessful()) {
                                    return respond.getData() == null ? new ArrayList<Audio>() : respond.getData();
                                } else {
                                    // Ends the zip with the audio response's code and message.
                                    throw new NetworkError(respond.getCode(), respond.getMessage());
                                }
                            }
                        }).flatMap(new Function<List<Audio>, ObservableSource<List<Audio>>>() {
                    @Override
                    public ObservableSource<List<Audio>> apply(List<Audio> audios) throws Exception {
                        // Observable.just re-emits each list unchanged, so the values reaching zip
                        // are the same lists the map produced.
                        return Observable.just(audios);
                    }
                }).subscribeOn(Schedulers.io()),
                new BiFunction<List<Banner>, List<Audio>, TwoCouple<List<Banner>, List<Audio>>>() {
                    @Override
                    public TwoCouple<List<Banner>, List<Audio>> apply(List<Banner> banners, List<Audio> audios) throws Exception {
                        // Banners come first and audios second, matching the type order of the
                        // TwoCouple the listener receives.
                        return new TwoCouple<>(banners, audios);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TwoCouple<List<Banner>, List<Audio>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored for cancel; a second get overwrites it with the newer
                        // subscription.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(TwoCouple<List<Banner>, List<Audio>> data) {
                        // A null listener means the paired result is simply dropped.
                        if (listener != null)
                            listener.onSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any Throwable from either request goes through ExceptionHandle before
                        // onFailure.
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
        // Skips a missing or already disposed subscription; after dispose, neither onSuccess nor
        // onFailure is called.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
