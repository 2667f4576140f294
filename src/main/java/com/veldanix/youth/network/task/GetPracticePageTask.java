/*
 * Task contract for practice-page data: get returns two lists in one TwoCouple, Banner entries
 * first and Audio entries second, so a single callback carries both.
 */
package com.veldanix.youth.network.task;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.Banner;

import java.util.List;

/**
 * 获取练习页数据
 */

public interface GetPracticePageTask extends BaseTask{

  void get(OnResultListener<TwoCouple<List<Banner>,List<Audio>>> callback);

}
