/*
 * Task contract whose get reports one AppToken through the listener; it takes no other arguments.
 */
package com.veldanix.youth.network.task;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.AppToken;

public interface GetTokenTask extends BaseTask{

	void get(OnResultListener<AppToken> listener);

}
