/*
 * Task contract for homepage exercises: get takes only a callback and reports one ExerciseList.
 */
package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.ExerciseList;

public interface GetHomeExerciseTask extends BaseTask {

	void get(OnResultListener<ExerciseList> callback);

}
