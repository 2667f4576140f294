/*
 * Retrofit endpoints for requesting and checking SMS codes, logging in, resetting and changing
 * passwords, and loading a student.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.Student;
import com.veldanix.youth.model.entity.UserInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface LoginApi {
    /**
     * mobile and code go out as query parameters on a POST that has no body.
     */
    @POST("/api/ShortMessage/CheckCode")
    Observable<BaseRespond> checkCode(@Query("mobile") String mobile, @Query("code") String code);

    @POST("/api/ShortMessage")
    Observable<BaseRespond> getCode(@Query("mobile") String mobile);

    /**
     * The map is written as the request body by the configured converter. Calls declared with a
     * raw BaseRespond leave the payload untyped.
     */
    @POST("/api/User/Login")
    Observable<BaseRespond<UserInfo>> login(@Body Map<String, String> map);


    @PUT("/api/User/ResetPassword")
    Observable<BaseRespond> resetPassword(@Body Map<String, String> map);

    @GET("/api/Student")
    Observable<BaseRespond<Student>> getStudent(@Query("id") int id, @Query("includeLevel") boolean ifIncludeLevel);

    @PUT("/api/User/ChangePassword")
    Observable<BaseRespond> modifyPassword(@Body Map<String, Object> map);
}
