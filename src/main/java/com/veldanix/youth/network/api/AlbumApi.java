/*
 * Declares the album endpoints as a Retrofit interface. Each method returns a cold RxJava
 * Observable that sends the GET only when subscribed and emits the parsed BaseRespond wrapper.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.HotAudioList;
import com.veldanix.youth.model.entity.LevelGroup;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.model.entity.album.AlbumViewPage;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AlbumApi {

    /**
     * A path that starts with a slash is resolved by Retrofit from the host root, so any path
     * segment on the base URL is dropped.
     */
    @GET("/Album/GetCountGroupByLevel")
    Observable<BaseRespond<LevelGroup>> getLevel(@Query("studentId") int studentId);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null key or value.
     */
    @GET("/api/Album/ByStudentId")
    Observable<BaseRespond<List<Album>>> getAlbums(@QueryMap Map<String, Object> map);

    @GET("/api/Audition")
    Observable<BaseRespond<List<Audio>>> listener(@Query("studentId") int studentId);

    @GET("/api/Album/Search")
    Observable<BaseRespond<AlbumViewPage>> search(@QueryMap Map<String, Object> map);

    @GET("/api/Album/HotAlbumListByStudentId")
    Observable<BaseRespond<HotAudioList>> getHotAlbum(@Query("studentId") int  studentId, @Query("quantity") int quantity);

    @GET("/api/Album/ById")
    Observable<BaseRespond<Album>> getAlbumById(@QueryMap Map<String, Object> map);
}
