/*
 * Declares a task that checks a code for an account and reports a Boolean result to the listener.
 */
package com.veldanix.youth.network.task.login;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

/**
 * 验证码
 */
public interface CheckCodeTask extends BaseTask {

    void check(String account, String code, OnResultListener<Boolean> listener);
}
