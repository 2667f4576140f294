/*
 * Preparation step before doing an exercise: one posId lookup yields an ExercisePaper paired with
 * a ViewAnswerSheet, paper first, delivered in a single TwoCouple callback.
 */
package com.veldanix.youth.network.task.lesson;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.entity.exercise.ExercisePaper;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;

/**
 * 完成练习前的准备
 */

public interface DoExercisePrepareTask extends BaseTask {

  void get(int posId, OnResultListener<TwoCouple<ExercisePaper, ViewAnswerSheet>> listener);

}
