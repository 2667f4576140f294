/*
 * Pairs a question-list screen with its presenter: the presenter's get starts a load and reports
 * back through getSucceed with the list or getFailure with a message.
 */
package com.veldanix.youth.ui.mine.question;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.Question;

import java.util.List;

public interface QuestionContract {

    interface View extends BaseView<Presenter>{

        void getSucceed(List<Question> result);

        void getFailure(final String msg);
    }

    interface Presenter extends BasePresenter {

        void get();
    }
}
