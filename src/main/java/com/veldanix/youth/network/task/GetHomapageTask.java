/*
 * Task contract for homepage data: get takes no arguments beyond the listener, which receives one
 * HomepageGroup.
 */
package com.veldanix.youth.network.task;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.HomepageGroup;

/**
 * 获取首页数据
 */

public interface GetHomapageTask extends BaseTask {

  void get(OnResultListener<HomepageGroup> callback);

}
