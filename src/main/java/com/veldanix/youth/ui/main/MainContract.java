/*
 * Pairs the main screen with a presenter whose only own operation is refreshing the stored token.
 */
package com.veldanix.youth.ui.main;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;

public interface MainContract {

    interface View extends BaseView<Presenter>{

    }

    interface Presenter extends BasePresenter{

        /**
         * 刷新token
         */
        void refreshToken();
    }
}
