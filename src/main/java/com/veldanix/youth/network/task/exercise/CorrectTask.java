package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

/**
 * 快速批改
 */

public interface CorrectTask extends BaseTask {

  /**
   * Quick correction of the given question version; the callback reports a Boolean.
   */
  void correct(int questionVersionId, OnResultListener<Boolean> callback);

}
