/*
 * Retrofit endpoints for exercise search, the wrong-question book, and reading, saving and
 * submitting answer sheets. Query names are sent exactly as written, casing and spelling included,
 * so StudentId and studentId reach the server as different parameters.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.model.entity.exercise.SaveAnswer;
import com.veldanix.youth.model.entity.exercise.WrongQuestion;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ExerciseApi {
    @GET("/api/Exercise/Search")
    Observable<BaseRespond<ExerciseList>> getExercise(@QueryMap Map<String, Object> map);

    /**
     * isChecked is a boxed Boolean: a null leaves it out of the URL. getWrongQuantity takes a
     * primitive flag, which is always sent.
     */
    @GET("/api/WrongQuestion/List")
    Observable<BaseRespond<List<WrongQuestion>>> getWrongQuestions(@Query("studentId") int studentId, @Query("isChecked") Boolean isChecked);


    /**
     * A POST that carries only query parameters and no body; the exercise id goes out under the
     * name exserciseId.
     */
    @POST("/api/Exercise/Redo")
    Observable<BaseRespond<Exercise>> redo(@Query("studentId") int studentId, @Query("exserciseId") int exerciseId);

    @GET("/api/WrongQuestion/Quantity")
    Observable<BaseRespond<Integer>> getWrongQuantity(@Query("studentId") int studentId, @Query("isChecked") boolean ischecked);


    @PUT("/api/WrongQuestion")
    Observable<BaseRespond> correct(@Query("studentId") int studentId, @Query("questionVersionId") int questionVersionId);


    /**
     * Same endpoint as PaperApi.getAnswerSheet, with the same capitalised parameter names.
     */
    @GET("/api/Answer")
    Observable<BaseRespond<ViewAnswerSheet>> getAnswerSheet(@Query("StudentId") int studentId, @Query("ExerciesId") int exerciesId);


    @PUT("/api/Answer")
    Observable<BaseRespond> commitAnswer(@Query("studentId") int studentId, @Query("exerciesId") int exerciesId);


    /**
     * The list is written as the request body by the configured converter.
     */
    @POST("/api/Answer")
    Observable<BaseRespond<List<SaveAnswer>>> saveAnswer(@Body List<SaveAnswer> answers);
}
