/*
 * Task contract for the level list: get reports a List of LevelCombination to the listener and
 * takes no other input.
 */
package com.veldanix.youth.network.task;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.LevelCombination;

import java.util.List;

/**
 * 获取Level列表
 */

public interface GetLevelTask extends BaseTask {

	void get(OnResultListener<List<LevelCombination>> callback);

}
