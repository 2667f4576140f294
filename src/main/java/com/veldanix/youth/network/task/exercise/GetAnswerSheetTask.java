/*
 * Task contract for an exercise's answer sheet: get takes the exercise id and delivers a
 * ViewAnswerSheet to the listener.
 */
package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;

/**
 * 获取答案单
 */

public interface GetAnswerSheetTask extends BaseTask {

  void get(int exerciseId, OnResultListener<ViewAnswerSheet> listener);

}
