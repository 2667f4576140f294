/*
 * Declares a task that reports the unread message count to the listener as an Integer.
 */
package com.veldanix.youth.network.task.user;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;

/**
 * 获取未读消息数量
 */
public interface GetUnReadMsgCountTask extends BaseTask {

    void get(OnResultListener<Integer> listener);
}
