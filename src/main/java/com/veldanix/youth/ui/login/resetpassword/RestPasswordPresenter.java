/*
 * Connects the password screen to the reset network task. The constructor registers itself with
 * the view and creates the task. modify and reset forward to the task with a listener that passes
 * success or failure on to the view, and onDestroy clears the view and cancels the task. Every
 * callback checks the view for null, so a reply that arrives after onDestroy goes nowhere.
 */
package com.veldanix.youth.ui.login.resetpassword;

import android.text.TextUtils;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.network.task.login.ResetPasswrodTask;
import com.veldanix.youth.network.taskimp.login.ResetPasswordTaskImp;

public class RestPasswordPresenter implements ResetPasswordContract.Presenter {

    private ResetPasswordContract.View mView;
    private ResetPasswrodTask mTask;

    public RestPasswordPresenter(ResetPasswordContract.View view) {
        this.mView = view;
        this.mView.setPresenter(this);
        mTask = new ResetPasswordTaskImp();
    }

    @Override
    public boolean checkPassword(String password) {
        // Only the length counts: null or empty fails, and six or more characters pass, so "12345"
        // gives false and "123456" gives true.
        return !TextUtils.isEmpty(password) && password.length() >= 6;
    }

    @Override
    public void modify(String password) {
        mTask.modify(password, new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (mView != null) {
                    mView.modifySucceed();
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    // The error's message is passed on unchanged, and the fragment shows it as a
                    // toast.
                    mView.modifyFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void reset(String phone, String code, String password) {
        mTask.reset(phone, code, password, new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (mView != null) {
                    mView.resetSucceed();
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.resetFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing mView makes any callback that still fires a no-op, and cancel stops a request
        // that is still pending.
        mView = null;
        mTask.cancel();
    }
}
