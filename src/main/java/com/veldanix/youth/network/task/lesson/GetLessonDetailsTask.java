/*
 * Lesson-detail task with two lookups, by exercise id or by lesson id; both report a Lesson to the
 * same listener type.
 */
package com.veldanix.youth.network.task.lesson;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.lesson.Lesson;

/**
 * 获取课程详情
 */

public interface GetLessonDetailsTask extends BaseTask {

  void getByExercise(int exerciseId, OnResultListener<Lesson> listener);

  void getByLesson(int lessonId, OnResultListener<Lesson> listener);

}
