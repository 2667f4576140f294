/*
 * Login task contract: login passes a username and a password, and the callback receives a
 * UserInfo.
 */
package com.veldanix.youth.network.task;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.UserInfo;

/**
 * 登录任务
 */

public interface LoginTask extends BaseTask {

	void login(String username, String password, OnResultListener<UserInfo> callback);

}
