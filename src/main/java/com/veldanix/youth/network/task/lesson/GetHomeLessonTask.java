/*
 * Task contract for home lessons: get takes only a callback and reports one LessonList.
 */
package com.veldanix.youth.network.task.lesson;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.LessonList;

public interface GetHomeLessonTask extends BaseTask {

  void get(OnResultListener<LessonList> callback);

}
