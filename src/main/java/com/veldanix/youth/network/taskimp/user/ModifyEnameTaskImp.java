/*
 * Changes the English name of the logged-in user. modify() reads the user id from AccountManger,
 * puts the new name under enName in a request map and passes the modifyEname call, with the
 * listener, to the inherited task().
 */
package com.veldanix.youth.network.taskimp.user;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.network.api.UserApi;
import com.veldanix.youth.network.task.user.ModifyEnameTask;

import java.util.HashMap;
import java.util.Map;

public class ModifyEnameTaskImp extends SingleTaskExecute<UserApi,Boolean> implements ModifyEnameTask {

    public ModifyEnameTaskImp() {
        super(UserApi.class);
    }

    @Override
    public void modify(String enName, OnResultListener<Boolean> listener) {
        int id= AccountManger.getUserInfo().getId();
        Map<String,String> params=new HashMap<>();
        // HashMap accepts null values, so a null enName is put into the map as is.
        params.put("enName",enName);
        task(getService().modifyEname(id,params),listener);
    }
}
