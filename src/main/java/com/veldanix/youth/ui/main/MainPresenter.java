/*
 * Refreshes the access token on request: refreshToken starts the token task and, on success,
 * stores the token through Authorization in string form, while a failure is only logged. The view
 * is kept only for registration, and onDestroy drops it and cancels the task.
 */
package com.veldanix.youth.ui.main;

import android.util.Log;

import com.veldanix.meten_base.net.Authorization;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.AppToken;
import com.veldanix.youth.network.task.GetTokenTask;
import com.veldanix.youth.network.taskimp.GetTokenTaskImp;

public class MainPresenter implements MainContract.Presenter {

    private MainContract.View mView;
    private GetTokenTask mGetTokenTask;

    public MainPresenter(MainContract.View view) {
        this.mView = view;
        this.mView.setPresenter(this);
        mGetTokenTask = new GetTokenTaskImp();
    }

    @Override
    public void refreshToken() {
        mGetTokenTask.get(new OnResultListener<AppToken>() {
            @Override
            public void onSuccess(AppToken appToken) {
                // The AppToken is turned into a string before Authorization saves it.
                Authorization.saveToken(AppToken.toTokenString(appToken));
                Log.e("lmk", "token刷新成功");
            }

            @Override
            public void onFailure(NetworkError networkError) {
                Log.e("lmk", "token 刷新失败!");
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        // A token refresh that is still running when the activity is destroyed is cancelled here.
        mGetTokenTask.cancel();
    }
}
