package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.ExerciseList;

public interface GetExerciseTask extends BaseTask {

  /**
   * pageIndex and pageSize select one page; the overload below adds a canceled flag.
   */
  void get(int pageIndex,int pageSize, OnResultListener<ExerciseList> callback);

  /**
   * Same paging as the overload above, with canceled passed as an extra filter flag.
   */
  void get(int pageIndex, int pageSize, boolean canceled, OnResultListener<ExerciseList> callback);

}
