/*
 * Task contract for learning progress: get takes only a callback and delivers a List of
 * LearnProgress entries to it.
 */
package com.veldanix.youth.network.task;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.LearnProgress;

import java.util.List;

/**
 * 获取学习进度
 */

public interface GetLearnProgress extends BaseTask{
  void get(OnResultListener<List<LearnProgress>> callback);
}
