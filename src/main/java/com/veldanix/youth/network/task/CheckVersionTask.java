/*
 * Contract for a version-check task: check takes only a callback and reports a
 * CheckAppVersionResult through it.
 */
package com.veldanix.youth.network.task;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.CheckAppVersionResult;

/**
 * 检查新版本
 */

public interface CheckVersionTask extends BaseTask {

	void check(OnResultListener<CheckAppVersionResult> callback);

}
