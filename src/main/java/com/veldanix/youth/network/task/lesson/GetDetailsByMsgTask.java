/*
 * Task contract for lesson details by moment id: the callback receives a TwoCouple holding the
 * Lesson and the LessonMoment, Lesson first.
 */
package com.veldanix.youth.network.task.lesson;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.entity.lesson.Lesson;
import com.veldanix.youth.model.entity.lesson.LessonMoment;

/**
 * 课程详情 By MsgId
 */

public interface GetDetailsByMsgTask extends BaseTask {

  void get(int momentId,
      OnResultListener<TwoCouple<Lesson, LessonMoment>> callback);

}
