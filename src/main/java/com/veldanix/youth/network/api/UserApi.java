/*
 * Retrofit endpoints for a student's classes, the message centre, profile edits, feedback and file
 * upload.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.Feedback;
import com.veldanix.youth.model.entity.ViewClassItem;
import com.veldanix.youth.model.entity.ViewUserMessage;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserApi {
    /**
     * Paging goes in the dotted parameters PageArgs.PageIndex and PageArgs.PageSize, as written.
     */
    @GET("/api/MetenClass/Search")
    Observable<BaseRespond<ViewClassItem>> getClasses(@Query("StudentId") int studentId, @Query("PageArgs.PageIndex") int pageIndex, @Query("PageArgs.PageSize") int pageSize, @Query("IncludeOrganization") boolean ifIncludeOrganization);

    /**
     * getCenterMessages and getMessages call the same search path. This one fixes UserId and the
     * paging values; getMessages takes any filters as a map.
     */
    @GET("/api/MessageUser/Search")
    Observable<BaseRespond<ViewUserMessage>> getCenterMessages(@Query("UserId") int userId, @Query("PageArgs.PageIndex") int pageIndex, @Query("PageArgs.PageSize") int pageSize);

    @GET("/api/MessageUser/Search")
    Observable<BaseRespond<ViewUserMessage>> getMessages(@QueryMap Map<String, Object> map);

    @POST("/api/MessageUser/ReadByMsg")
    Observable<BaseRespond> readMessage(@Query("msgId") int msgId, @Query("userId") int userId);

    /**
     * modifyProfile and modifyEname send the same PUT, with the id as a query parameter and the
     * map as the body. They differ only in the declared response type: modifyEname parses a
     * Boolean payload.
     */
    @PUT("/api/Student")
    Observable<BaseRespond> modifyProfile(@Query("id") int id, @Body Map<String, String> map);

    @PUT("/api/Student")
    Observable<BaseRespond<Boolean>> modifyEname(@Query("id") int id, @Body Map<String, String> map);

    @POST("/api/Feedback")
    Observable<BaseRespond> feedback(@Body Feedback feedback);

    @Multipart
    @POST("/api/File")
    Observable<BaseRespond<Map<String, String>>> uploadFile(@Part List<MultipartBody.Part> parts);
}
