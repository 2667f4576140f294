package com.veldanix.youth.network.task.album;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

/**
 * 保存用户
 */

public interface SaveListenerTask extends BaseTask {

  /**
   * Saves how long an audio was listened to; the callback reports success as a Boolean.
   */
  void save(int audioId, int duration, OnResultListener<Boolean> callback);

}
