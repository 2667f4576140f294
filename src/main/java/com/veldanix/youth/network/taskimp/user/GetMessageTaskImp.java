/*
 * Fetches one page of the current user's center messages, with the page and page size chosen by
 * the caller, and hands the request and the listener to the inherited task().
 */
package com.veldanix.youth.network.taskimp.user;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.ViewUserMessage;
import com.veldanix.youth.network.api.UserApi;
import com.veldanix.youth.network.task.user.GetMessagesTask;

public class GetMessageTaskImp extends SingleTaskExecute<UserApi,ViewUserMessage> implements GetMessagesTask {

    public GetMessageTaskImp(){
        super(UserApi.class);
    }

    @Override
    public void get(int page,int pageSize, OnResultListener<ViewUserMessage> listener) {
        // Read on each call, so getUserInfo() must be non-null at that moment or this line throws.
        int id=AccountManger.getUserInfo().getId();
        task(getService().getCenterMessages(id,page,pageSize),listener);
    }
}
