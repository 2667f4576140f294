/*
 * Declares a read call for a message id, which reports a Boolean result to the listener.
 */
package com.veldanix.youth.network.task.user;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

/**
 * 阅读消息
 */
public interface ReadMessageTask extends BaseTask {

    void read(int msgId, OnResultListener<Boolean> listener);
}
