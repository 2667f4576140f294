/*
 * Declares a task that requests a code for the given account and reports a Boolean result.
 */
package com.veldanix.youth.network.task.login;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

/**
 * 获取验证码
 */
public interface GetCodeTask extends BaseTask {

    void get(String account, OnResultListener<Boolean> listener);
}
