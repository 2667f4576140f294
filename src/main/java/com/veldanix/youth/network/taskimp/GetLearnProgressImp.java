/*
 * Fetches the learning progress list for the signed-in user from HomepageApi.getLearnProgress and
 * passes the call and the listener to the inherited task method.
 */
package com.veldanix.youth.network.taskimp;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.LearnProgress;
import com.veldanix.youth.network.api.HomepageApi;
import com.veldanix.youth.network.task.GetLearnProgress;

import java.util.List;

public class GetLearnProgressImp extends SingleTaskExecute<HomepageApi, List<LearnProgress>> implements GetLearnProgress {

    public GetLearnProgressImp() {
        super(HomepageApi.class);
    }

    @Override
    public void get(OnResultListener<List<LearnProgress>> listener) {
        // Unlike the homepage task, this looks up the user id when get is called, not when the
        // object is built.
        task(getService().getLearnProgress(AccountManger.getUserInfo().getId()), listener);
    }
}
