/*
 * Retrofit endpoints that fetch popular audition audio and post a listening record.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.Audio;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuditionApi {

    /**
     * Both arguments are primitives, so both query parameters are always sent.
     */
    @GET("/api/Audition/HotAudition")
    Observable<BaseRespond<List<Audio>>> getHotAudition(@Query("studentId") int studentId, @Query("quantity") int quantity);

    /**
     * 保存听力记录
     */
    @POST("/api/ListeningRecord")
    Observable<BaseRespond<Object>> saveListenerRecord(@Body Map<String, Integer> map);
}
