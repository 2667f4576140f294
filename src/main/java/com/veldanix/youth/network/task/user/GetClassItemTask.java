/*
 * Declares a task whose only input is the listener, which receives a ViewClassItem for one class.
 */
package com.veldanix.youth.network.task.user;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.ViewClassItem;

/**
 * 获得一堂课相关信息
 */
public interface GetClassItemTask extends BaseTask {

    void get(OnResultListener<ViewClassItem> listener);
}
