/*
 * Connects a WQContract view to one GetWrongQuestionTask: get starts the task and forwards its
 * list or error message to the view. attach can replace the view reference, and onDestroy clears
 * it and also cancels the task. Results that arrive after that are dropped by the null checks.
 */
package com.veldanix.youth.ui.exercise.wc.f;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.exercise.WrongQuestion;
import com.veldanix.youth.network.task.exercise.GetWrongQuestionTask;
import com.veldanix.youth.ui.exercise.wc.WQContract;

import java.util.List;

public class WrongQuestionPresenter implements WQContract.Presenter {

    private WQContract.View mView;

    private GetWrongQuestionTask mTask;

    /**
     * Registers itself on the view immediately, so the view holds this presenter as soon as it is
     * constructed.
     */
    public WrongQuestionPresenter(WQContract.View view, GetWrongQuestionTask task) {
        mView = view;
        mView.setPresenter(this);
        mTask = task;
    }

    @Override
    public void attach(WQContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void get() {
        mTask.get(new OnResultListener<List<WrongQuestion>>() {
            @Override
            public void onSuccess(List<WrongQuestion> wrongQuestionList) {
                if (mView != null)
                    mView.getSucceed(wrongQuestionList);
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null)
                    mView.getFailure(error.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        mTask.cancel();
    }
}
