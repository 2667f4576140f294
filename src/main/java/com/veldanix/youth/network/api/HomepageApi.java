/*
 * One Retrofit GET that returns the learning schedule list, sending the id argument as the userId
 * query parameter.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.LearnProgress;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomepageApi {
    @GET("/api/ForStudentApp/LearnSchedule")
    Observable<BaseRespond<List<LearnProgress>>> getLearnProgress(@Query("userId") int id);
}
