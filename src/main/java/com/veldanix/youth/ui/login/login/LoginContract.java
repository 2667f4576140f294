/*
 * Pairs a login presenter, which validates phone and password and submits the login, with a view
 * that shows the outcome through loginSucceed or loginFailure.
 */
package com.veldanix.youth.ui.login.login;

import android.content.Context;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;

/**
 * 登录界面MVP
 *
 */
public interface LoginContract {

    interface Presenter extends BasePresenter {

        boolean checkPhone(String phone);

        boolean checkPassword(String password);

        void login(String phone, String password);

    }

    interface View extends BaseView<Presenter> {

        Context getContext();

        void loginSucceed();

        void loginFailure(String message);

    }
}
