/*
 * Task contract for the wrong-question list: get takes only the callback and delivers a List of
 * WrongQuestion.
 */
package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.exercise.WrongQuestion;

import java.util.List;

/**
 * 获取错误题目列表
 */

public interface GetWrongQuestionTask extends BaseTask {

  void get(OnResultListener<List<WrongQuestion>> callback);

}
