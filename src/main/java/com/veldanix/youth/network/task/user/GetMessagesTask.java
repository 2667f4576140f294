/*
 * Declares a paged message-list lookup that takes a page index and page size and reports a
 * ViewUserMessage result.
 */
package com.veldanix.youth.network.task.user;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.ViewUserMessage;

/**
 * 通知列表
 */
public interface GetMessagesTask extends BaseTask {

    void get(int pageIndex, int pageSize, OnResultListener<ViewUserMessage> listener);
}
