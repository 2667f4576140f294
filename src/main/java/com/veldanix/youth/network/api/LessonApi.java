/*
 * Retrofit endpoints for lesson search and details, and for loading, liking and unliking moments.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.LessonList;
import com.veldanix.youth.model.entity.lesson.Lesson;
import com.veldanix.youth.model.entity.lesson.LessonMoment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LessonApi {
    @GET("/api/Lesson/SearchMomentLesson")
    Observable<BaseRespond<LessonList>> getLesson(@QueryMap Map<String, Object> map);

    /**
     * All three are boxed Integers, and Retrofit leaves any null one out of the query, so callers
     * can send only the ids they have.
     */
    @GET("/api/Moment")
    Observable<BaseRespond<LessonMoment>> getMoment(@Query("id") Integer id, @Query("userId") Integer userId, @Query("lessonId") Integer lessonId);

    /**
     * like and unLike use the same path and parameters and differ only in HTTP method: POST for
     * like, PUT for unLike.
     */
    @POST("/api/MomentLike")
    Observable<BaseRespond<Object>> like(@Query("id") int id, @Query("userId") int userId);

    @PUT("/api/MomentLike")
    Observable<BaseRespond<Object>> unLike(@Query("id") int id, @Query("userId") int userId);

    /**
     * Null arguments are left out here too; the exercise id is sent as classExercieId.
     */
    @GET("/api/Lesson/ByStudentLessonInfo")
    Observable<BaseRespond<Lesson>> getDetails(@Query("studentId") Integer studentId, @Query("lessonId") Integer lessonId, @Query("classExercieId") Integer classExerciseId);
}
