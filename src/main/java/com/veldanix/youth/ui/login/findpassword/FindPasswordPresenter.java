/*
 * Drives the forgot-password phone step: the view calls getCode and checkCode, and each starts a
 * network task whose result goes to the view's matching callback. All callbacks share the view
 * field, which onDestroy clears, so responses that arrive afterwards are dropped until attach sets
 * it again. Building the presenter registers it with the view through setPresenter.
 */
package com.veldanix.youth.ui.login.findpassword;

import android.text.TextUtils;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.utils.PhoneUtils;
import com.veldanix.youth.network.task.login.CheckCodeTask;
import com.veldanix.youth.network.task.login.GetCodeTask;
import com.veldanix.youth.network.taskimp.login.CheckCodeTaskImp;
import com.veldanix.youth.network.taskimp.login.GetCodeTaskImp;

/**
 * 忘记密码-判断手机号Presenter
 *
 */
public class FindPasswordPresenter implements FindPasswordContract.Presenter {

    private FindPasswordContract.View mView;

    private GetCodeTask mGetCodeTask;
    private CheckCodeTask mCheckCodeTask;

    /**
     * The view gets its presenter only through this setPresenter call, so the caller need not keep
     * the constructed object.
     */
    public FindPasswordPresenter(FindPasswordContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mGetCodeTask = new GetCodeTaskImp();
    }

    @Override
    public void attach(FindPasswordContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public boolean checkPhone(String phone) {
        // Null or empty input is rejected before PhoneUtils sees it.
        if (TextUtils.isEmpty(phone)) return false;
        return PhoneUtils.isPhone(phone);
    }

    @Override
    public void getCode(String phone) {
        // An invalid phone starts no request and fires no callback.
        if (checkPhone(phone)) {
            mGetCodeTask.get(phone, new OnResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (mView != null) {
                        mView.getCodeSucceed();
                    }
                }

                @Override
                public void onFailure(NetworkError error) {
                    if (mView != null) {
                        mView.getCodeFailure(error.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void checkCode(String phone, String code) {
        // The check task is created on first use and reused for later checks.
        if (mCheckCodeTask == null) {
            mCheckCodeTask = new CheckCodeTaskImp();
        }

        mCheckCodeTask.check(phone, code, new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (mView != null) {
                    mView.checkCodeSucceed();
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.checkCodeFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        mGetCodeTask.cancel();
    }
}
