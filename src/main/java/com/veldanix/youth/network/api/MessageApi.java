/*
 * One Retrofit GET that loads the test paper linked to a message's business id for one student;
 * the query names are capitalised.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.dto.BusinessEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MessageApi {
    @GET("/api/TestPaper/ByMessage")
    Observable<BaseRespond<BusinessEntity>> getExerciseByMessage(@Query("BusinessId") int businessId, @Query("StudentId") int studentId);
}
