/*
 * Fetches class items for the logged-in user. It passes the user id, with the fixed arguments 1,
 * 30 and true, to the user API's getClasses and hands the request and the listener to the
 * inherited task().
 */
package com.veldanix.youth.network.taskimp.user;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.ViewClassItem;
import com.veldanix.youth.network.api.UserApi;
import com.veldanix.youth.network.task.user.GetClassItemTask;

public class GetClassItemTaskImp extends SingleTaskExecute<UserApi,ViewClassItem> implements GetClassItemTask {

    public GetClassItemTaskImp() {
        super(UserApi.class);
    }

    @Override
    public void get(OnResultListener<ViewClassItem> listener) {
        // The id is read on each call, so the request follows whichever user is current.
        int id= AccountManger.getUserInfo().getId();
        task(getService().getClasses(id,1,30,true),listener);
    }
}
