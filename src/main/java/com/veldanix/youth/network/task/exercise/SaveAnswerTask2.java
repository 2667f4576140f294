/*
 * Saves a batch of SaveAnswer entries; the listener receives a List of SaveAnswer, the same
 * element type as the input.
 */
package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.exercise.SaveAnswer;

import java.util.List;

/**
 * 保存练习答案
 */
public interface SaveAnswerTask2 extends BaseTask {

  void save(List<SaveAnswer> answerSheets, OnResultListener<List<SaveAnswer>> listener);

}
