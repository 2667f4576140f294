/*
 * Picks an audio for the current student, looks up the album that contains it, and delivers both
 * as a TwoCouple on the main thread. random first calls AlbumApi.listener with the student id and
 * takes the first audio returned. It then searches albums with that audio's id, using a parameter
 * map built once in the constructor, and takes the first album found. Each server failure or empty
 * list ends the chain with a NetworkError, so the listener gets either the pair or a single
 * onFailure.
 */
package com.veldanix.youth.network.taskimp.album;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.model.entity.album.AlbumViewPage;
import com.veldanix.youth.network.api.AlbumApi;
import com.veldanix.youth.network.task.album.RandomTask;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RandomListenerTask implements RandomTask {
    private AlbumApi mApi = GetRetrofit.getRetrofit().create(AlbumApi.class);
    /**
     * The constructor entries stay fixed; AuditionId is replaced on each random call.
     */
    private Map<String, Object> mParams = new HashMap<>();
    private Disposable mDisposable;

    public RandomListenerTask() {
        // Requires stored user info when the task is constructed; the id is read once for the
        // search map.
        mParams.put("StudentId", AccountManger.getUserInfo().getId());
        mParams.put("AlbumType", 2);
        mParams.put("PageArgs.PageIndex", 1);
        mParams.put("PageArgs.PageSize", 200);
        mParams.put("IncludeAuditions", true);
    }

    @Override
    public void random( final OnResultListener<TwoCouple<Audio, Album>> listener) {
        // this call's audio, kept for its own result: another call may run meanwhile
        final Audio[] picked = {null};
        // The student id is read again here from AccountManger, while the search map keeps the id
        // read at construction.
        mApi.listener(AccountManger.getUserInfo().getId())
                .map(new Function<BaseRespond<List<Audio>>, List<Audio>>() {
                    @Override
                    public List<Audio> apply(BaseRespond<List<Audio>> listBaseRespond) throws Exception {
                        // A failed audio response becomes a NetworkError with the server's code
                        // and message, so no album search is made.
                        if (!listBaseRespond.isSuccessful()) {
                            throw new NetworkError(listBaseRespond.getCode(), listBaseRespond.getMessage());
                        } else
                            return listBaseRespond.getData();
                    }
                })
                .map(new Function<List<Audio>, Audio>() {
                    @Override
                    public Audio apply(List<Audio> audios) throws Exception {
                        // A null or empty audio list becomes a NetworkError with code -2;
                        // otherwise the first audio is used, so for audios [X, Y] X is chosen.
                        if (audios == null || audios.isEmpty()) {
                            throw new NetworkError(-2, "获取数据失败!服务端没有给出一个具体的音频");
                        } else {
                            return audios.get(0);
                        }
                    }
                })
                .flatMap(new Function<Audio, ObservableSource<BaseRespond<AlbumViewPage>>>() {
                    @Override
                    public ObservableSource<BaseRespond<AlbumViewPage>> apply(Audio audio) throws Exception {
                        picked[0] = audio;
                        // flatMap starts the album search only after an audio is chosen, because
                        // the search needs that audio's id as AuditionId.
                        mParams.put("AuditionId", audio.getId());
                        return mApi.search(mParams);
                    }
                })
                .map(new Function<BaseRespond<AlbumViewPage>, List<Album>>() {
                    @Override
                    public List<Album> apply(BaseRespond<AlbumViewPage> albumViewPageBaseRespond) throws Exception {
                        // A failed search response becomes a NetworkError; a successful one is
                        // reduced to its item list.
                        if (!albumViewPageBaseRespond.isSuccessful()) {
                            throw new NetworkError(albumViewPageBaseRespond.getCode(), albumViewPageBaseRespond.getMessage());
                        } else
                            return albumViewPageBaseRespond.getData().getItems();
                    }
                })
                .map(new Function<List<Album>, Album>() {
                    @Override
                    public Album apply(List<Album> albums) throws Exception {
                        // Uses the same -2 code as an empty audio list, so the two cases differ
                        // only in their message.
                        if (albums == null || albums.isEmpty())
                            throw new NetworkError(-2, "没有找到该专辑");
                        else
                            return albums.get(0);
                    }
                })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Album>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Album album) {
                        if (listener != null) {
                            // Pairs the audio chosen by this call with the album, audio first.
                            listener.onSuccess(new TwoCouple<Audio, Album>(picked[0], album));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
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
        // Disposes only the subscription from the latest random call, and only if it is still
        // active.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
