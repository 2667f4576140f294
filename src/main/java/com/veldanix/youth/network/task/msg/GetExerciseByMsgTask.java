/*
 * Declares a task that fetches a BusinessEntity for a message id and passes it to the listener.
 */
package com.veldanix.youth.network.task.msg;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.dto.BusinessEntity;

public interface GetExerciseByMsgTask extends BaseTask {

    void get(int msgId, OnResultListener<BusinessEntity> listener);
}
