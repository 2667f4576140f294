/*
 * Task contract to like or unlike a lesson moment by id; both callbacks are typed Object, so no
 * specific result is declared.
 */
package com.veldanix.youth.network.task.lesson;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

/**
 * Like Lesson moment
 */

public interface LikeLessonMomentTask extends BaseTask {

  void like(int momentId, OnResultListener<Object> callback);

  void unlike(int momentId, OnResultListener<Object> callback);

}
