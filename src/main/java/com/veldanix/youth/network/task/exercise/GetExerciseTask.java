package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.ExerciseList;

public interface GetExerciseTask extends BaseTask {

  /**
   * pageIndex and pageSize select one page; the overload below adds an isCount flag.
   */
  void get(int pageIndex,int pageSize, OnResultListener<ExerciseList> callback);

  /**
   * Same paging as the overload above, with isCount asking the server to also return a total count.
   */
  void get(int pageIndex, int pageSize, boolean isCount, OnResultListener<ExerciseList> callback);

}
