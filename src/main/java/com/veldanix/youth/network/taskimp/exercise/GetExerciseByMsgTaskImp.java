/*
 * Looks up the business entity behind a message through MessageApi.getExerciseByMessage for the
 * current user, and hands the result to the listener through SingleTaskExecute.task.
 */
package com.veldanix.youth.network.taskimp.exercise;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.dto.BusinessEntity;
import com.veldanix.youth.network.api.MessageApi;
import com.veldanix.youth.network.task.msg.GetExerciseByMsgTask;

public class GetExerciseByMsgTaskImp extends SingleTaskExecute<MessageApi, BusinessEntity>
        implements GetExerciseByMsgTask {
    public GetExerciseByMsgTaskImp() {
        super(MessageApi.class);
    }
    
    @Override
    public void get(int id, OnResultListener<BusinessEntity> listener) {
        int userId = AccountManger.getUserInfo().getId();
        // Here the message id comes first and the user id second, the reverse of the exercise
        // calls in this package.
        task(getService().getExerciseByMessage(id,userId),
                listener);
    }
}
