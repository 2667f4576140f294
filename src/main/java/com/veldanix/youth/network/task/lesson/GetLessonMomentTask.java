/*
 * Task contract for a lesson moment: get needs both a moment id and a lesson id and reports one
 * LessonMoment.
 */
package com.veldanix.youth.network.task.lesson;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.lesson.LessonMoment;

/**
 * 获取Lesson Moment
 */

public interface GetLessonMomentTask extends BaseTask {

  void get(int momentId, int lessonId, OnResultListener<LessonMoment> listener);

}
