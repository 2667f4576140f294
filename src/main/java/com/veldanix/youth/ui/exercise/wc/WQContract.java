/*
 * Defines the wrong-question pair: a presenter is bound to a view through attach, and get answers
 * through getSucceed with the list or getFailure with a message.
 */
package com.veldanix.youth.ui.exercise.wc;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.exercise.WrongQuestion;

import java.util.List;

public interface WQContract {

    interface View extends BaseView<Presenter>{

        void getSucceed(List<WrongQuestion> wqs);

        void getFailure(String errorMessage);

    }

    interface Presenter extends BasePresenter{

        void attach(View wqView);

        void get();

    }

}
