/*
 * Pairs a presenter that validates a phone number, requests a verification code and verifies it
 * with a view that gets one success or failure callback for each request.
 */
package com.veldanix.youth.ui.login.findpassword;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;

/**
 * 忘记密码-判断手机号MVP
 *
 */
public interface FindPasswordContract {

    interface Presenter extends BasePresenter {

        /**
         * Rebinds the presenter to a view, which the fragment uses when it attaches again to a
         * presenter it kept.
         */
        void attach(View view);

        boolean checkPhone(String phone);

        /**
         * 获取验证码
         *
         * @param phone
         */
        void getCode(String phone);

        /**
         * 检查验证码
         *
         * @param phone
         * @param code
         */
        void checkCode(String phone, String code);

    }

    interface View extends BaseView<Presenter> {

        void getCodeSucceed();

        void getCodeFailure(String message);

        void checkCodeSucceed();

        void checkCodeFailure(String message);

    }
}
