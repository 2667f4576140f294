package com.veldanix.youth.network.task.album;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

/**
 * 保存用户
 */

public interface SaveListenerTask extends BaseTask {

  /**
   * Saves the listener for an album; the callback reports success as a Boolean.
   */
  void save(int loginId, int albumId, OnResultListener<Boolean> callback);

}
