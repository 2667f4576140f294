package com.veldanix.youth.network.task.lesson;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.LessonList;

public interface GetLessonTask extends BaseTask {

  /**
   * pageIndex and pageSize select one page; the overload below adds a refresh flag.
   */
  void get(int pageIndex, int pageSize, OnResultListener<LessonList> callback);

  /**
   * Same paging as the overload above, with refresh passed as an extra flag.
   */
  void get(int pageIndex, int pageSize, boolean refresh, OnResultListener<LessonList> callback);

}
