/*
 * Task contract for redoing an exercise: redo takes the exercise id and reports an Exercise to the
 * listener.
 */
package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.Exercise;

/**
 * Exercise重做
 */

public interface ExerciseRedoTask extends BaseTask {
  void redo(int exerciseId,OnResultListener<Exercise> listener);
}
