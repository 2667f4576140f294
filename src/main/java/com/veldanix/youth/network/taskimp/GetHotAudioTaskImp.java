/*
 * Fetches the hot audio list for the signed-in user from AuditionApi.getHotAudition, with a fixed
 * second argument of 4. The call and the listener are handed to the inherited task method.
 */
package com.veldanix.youth.network.taskimp;

import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.net.SingleTaskExecute;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.network.api.AuditionApi;
import com.veldanix.youth.network.task.GetHotAudioTask;

import java.util.List;

public class GetHotAudioTaskImp extends SingleTaskExecute<AuditionApi, List<Audio>> implements GetHotAudioTask {

    public GetHotAudioTaskImp() {
        super(AuditionApi.class);
    }

    @Override
    public void get(OnResultListener<List<Audio>> listener) {
        // The user id is read on every call, so the request always uses the account that is
        // current at that moment.
        task(getService().getHotAudition(AccountManger.getUserInfo().getId(), 4), listener);
    }
}
