/*
 * One Retrofit GET that searches frequently asked questions, sending each map entry as a query
 * parameter.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.ViewQuestion;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface OtherApi {
    @GET("/api/FrequentlyAskedQuestion/Search")
    Observable<BaseRespond<ViewQuestion>> getQuestion(@QueryMap Map<String, Object> map);
}
