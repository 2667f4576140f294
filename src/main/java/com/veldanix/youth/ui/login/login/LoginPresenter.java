/*
 * Validates login input and submits it through a login task, passing the result to the view. Both
 * callbacks check the view field, which the constructor sets and onDestroy clears, so a response
 * that arrives after destroy is dropped. onDestroy also cancels the task.
 */
package com.veldanix.youth.ui.login.login;

import android.text.TextUtils;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.utils.PhoneUtils;
import com.veldanix.youth.model.entity.UserInfo;
import com.veldanix.youth.network.task.LoginTask;
import com.veldanix.youth.network.taskimp.LoginTaskImp2;

/**
 * 登录界面Presenter
 *
 */
public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View mView;

    private LoginTask mLoginTask;

    public LoginPresenter(LoginContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mLoginTask = new LoginTaskImp2();
    }

    @Override
    public boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return false;
        return PhoneUtils.isPhone(phone);
    }

    @Override
    public boolean checkPassword(String password) {
        // Null or empty input fails; otherwise at least 6 characters are needed, e.g. "12345"
        // fails and "123456" passes.
        return !TextUtils.isEmpty(password) && password.length() >= 6;
    }

    @Override
    public void login(String phone, String password) {
        // The returned UserInfo is not used here; only success or failure reaches the view.
        mLoginTask.login(phone, password, new OnResultListener<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (mView != null) {
                    mView.loginSucceed();
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.loginFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        mLoginTask.cancel();
    }
}
