/*
 * Defines the feedback pairing: the presenter submits a question and a contact, and the view
 * receives either success or a failure message.
 */
package com.veldanix.youth.ui.mine.feedback;

import android.content.Context;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;

/**
 * 反馈
 */
public interface FeedbackContract {
    interface Presenter extends BasePresenter {

        void feedback(String question, String contact);
    }

    interface View extends BaseView<Presenter> {
        void feedbackSucceed();

        void feedbackFailure(String message);

        Context getContext();
    }
}
