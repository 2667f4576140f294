/*
 * Task contract whose get hands a List of Audio to the listener; callers pass no query parameters
 * at all.
 */
package com.veldanix.youth.network.task;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.Audio;

import java.util.List;

/**
 * 获取热点音频
 */

public interface GetHotAudioTask extends BaseTask{

  void get(OnResultListener<List<Audio>> callback);

}
