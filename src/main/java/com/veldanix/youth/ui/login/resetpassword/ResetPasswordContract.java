/*
 * Pairs the password screen with its presenter, which checks a new password and submits either a
 * change of the current password or a reset by phone and verification code. The view gets one
 * success callback and one failure callback for each of the two operations.
 */
package com.veldanix.youth.ui.login.resetpassword;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;

/**
 * 重置密码接口，修改密码和重置密码
 */
public interface ResetPasswordContract {

    interface View extends BaseView<Presenter> {

        /**
         * 修改密码成功
         */
        void modifySucceed();

        /**
         * 修改密码失败
         */
        void modifyFailure(String message);

        /**
         * 重置密码成功
         */
        void resetSucceed();

        /**
         * 重置密码失败
         */
        void resetFailure(String message);
    }

    interface Presenter extends BasePresenter {

        /**
         * 检测输入的密码是否合法
         */
        boolean checkPassword(String password);

        /**
         * 修改密码
         */
        void modify(String password);

        /**
         * 重置密码
         */
        void reset(String phone, String code, String password);
    }
}
