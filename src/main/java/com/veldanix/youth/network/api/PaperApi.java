/*
 * Retrofit endpoints for test paper content, answer sheets and wrong questions. The answer-sheet
 * and wrong-answer-sheet lookups each come in two forms on one path: an Observable parsed into
 * BaseRespond, and a plain Call whose raw ResponseBody the caller must execute or enqueue, parse
 * and close.
 */
package com.veldanix.youth.network.api;

import com.veldanix.meten_base.net.BaseRespond;
import com.veldanix.youth.model.entity.exercise.ExercisePaper;
import com.veldanix.youth.model.entity.exercise.TestPaperVersion;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PaperApi {

    // 练习试卷内容
    @GET("/api/TestPaper")
    Observable<BaseRespond<ExercisePaper>> getExercise(@Query("exerciesId") int exerciesId);

    /**
     * Marked deprecated; getAnswerSheet2 requests the same URL and returns the raw body instead.
     */
    @Deprecated
    // 练习答卷内容
    @GET("/api/Answer")
    Observable<BaseRespond<ViewAnswerSheet>> getAnswerSheet(@Query("StudentId") int studentId, @Query("ExerciesId") int exerciesId);

    // 练习答卷内容
    @GET("/api/Answer")
    Call<ResponseBody> getAnswerSheet2(@Query("StudentId") int studentId, @Query("ExerciesId") int exerciesId);

    // 获取错题
    @GET("/api/WrongQuestion/Detail")
    Observable<BaseRespond<TestPaperVersion>> getWrong(@Query("studentId") int studentId, @Query("lessonid") int lessonid, @Query("isChecked") Boolean ischecked);

    // 获取错题
    @GET("/api/Answer/WrongQuestion")
    Observable<BaseRespond<ViewAnswerSheet>> getWrongAnswerSheet(@Query("studentId") int studentId, @Query("lessonId") int lessonId);

    // 获取错题
    @GET("/api/Answer/WrongQuestion")
    Call<ResponseBody> getWrongAnswerSheet2(@Query("studentId") int studentId, @Query("lessonId") int lessonId);
}
