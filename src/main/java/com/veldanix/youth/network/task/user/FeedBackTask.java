/*
 * Declares a task that submits feedback text together with a mobile string and reports a Boolean
 * result.
 */
package com.veldanix.youth.network.task.user;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

/**
 * 问题反馈
 */
public interface FeedBackTask extends BaseTask {

    void feedback(String content, String mobile, OnResultListener<Boolean> listener);
}
