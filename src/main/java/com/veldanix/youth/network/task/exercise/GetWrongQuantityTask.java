package com.veldanix.youth.network.task.exercise;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

/**
 * 获取错题数量
 */

public interface GetWrongQuantityTask extends BaseTask {
  /**
   * isChecked picks checked or unchecked wrong questions to count; the listener gets an Integer.
   */
  void get(boolean isChecked, OnResultListener<Integer> listener);
}
