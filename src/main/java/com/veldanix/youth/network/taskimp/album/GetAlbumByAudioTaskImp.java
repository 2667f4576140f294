/*
 * Finds the album that contains a given audio by running an album search with that audio's id and
 * delivering the first match to a listener on the main thread. The constructor fills a parameter
 * map once with the current student id and fixed filters, asking for the first page of up to 200
 * items. Each get adds the audio id to that same map before calling AlbumApi.search. A failed
 * response or an empty result page is reported through onFailure.
 */
package com.veldanix.youth.network.taskimp.album;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.meten_base.net.ExceptionHandle;
import com.veldanix.meten_base.net.GetRetrofit;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.model.entity.album.AlbumViewPage;
import com.veldanix.youth.network.api.AlbumApi;
import com.veldanix.youth.network.task.album.GetAlbumByAudioTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GetAlbumByAudioTaskImp implements GetAlbumByAudioTask {
    private AlbumApi mApi = GetRetrofit.getRetrofit().create(AlbumApi.class);
    /**
     * Shared across calls: each get overwrites AuditionId in place and leaves the constructor's
     * entries as they are.
     */
    private Map<String, Object> mParams = new HashMap<>();
    private Disposable mDisposable;

    public GetAlbumByAudioTaskImp() {
        // Requires AccountManger to hold user info when the task is constructed; the id is read
        // once here, so a later account change does not reach this map.
        mParams.put("StudentId", AccountManger.getUserInfo().getId());
        mParams.put("AlbumType", 2);
        mParams.put("PageArgs.PageIndex", 1);
        mParams.put("PageArgs.PageSize", 200);
        mParams.put("IncludeAuditions", true);
    }


    @Override
    public void get(int audioId, final OnResultListener<Album> listener) {
        mParams.put("AuditionId", audioId);
        mApi.search(mParams)
                .map(new Function<BaseRespond<AlbumViewPage>, AlbumViewPage>() {
                    @Override
                    public AlbumViewPage apply(BaseRespond<AlbumViewPage> respond) throws Exception {
                        // A response that reports failure becomes a NetworkError with the server's
                        // code and message and skips the item step.
                        if (!respond.isSuccessful()) {
                            throw new NetworkError(respond.getCode(), respond.getMessage());
                        } else {
                            return respond.getData();
                        }
                    }
                })
                .map(new Function<AlbumViewPage, Album>() {
                    @Override
                    public Album apply(AlbumViewPage albumViewPage) throws Exception {
                        // A null or empty item list is reported as a NetworkError with code -2
                        // rather than as a success with no album.
                        if (albumViewPage.getItems() == null || albumViewPage.getItems().isEmpty())
                            throw new NetworkError(-2, "找不到该专辑");
                        else {
                            // Only the first item is used, so for items [A, B] the listener
                            // receives A.
                            return albumViewPage.getItems().get(0);
                        }
                    }
                })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Album>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Overwritten by each get, so cancel stops only the latest search.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Album album) {
                        if (listener != null) {
                            listener.onSuccess(album);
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
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
