/*
 * Task contract whose get takes an exercise id and reports an ExercisePaper through the callback.
 */
package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.exercise.ExercisePaper;

public interface GetExercisePaperTask  extends BaseTask{

	void get(int exerciseId, OnResultListener<ExercisePaper> callback);

}
