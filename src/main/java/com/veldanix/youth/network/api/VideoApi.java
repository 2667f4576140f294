/*
 * One Retrofit GET on the album search path, with its response parsed as a ViewVideoPage rather
 * than the AlbumViewPage that AlbumApi.search uses.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.video.ViewVideoPage;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface VideoApi {
    @GET("/api/Album/Search")
    Observable<BaseRespond<ViewVideoPage>> get(@QueryMap Map<String, Object> map);
}
