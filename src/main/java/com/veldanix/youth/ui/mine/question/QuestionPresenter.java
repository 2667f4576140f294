/*
 * Loads the question list with a GetQuestionTaskImp and forwards the outcome to the view, which it
 * wires to itself in the constructor.
 */
package com.veldanix.youth.ui.mine.question;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.Question;
import com.veldanix.youth.network.task.GetQuestionTask;
import com.veldanix.youth.network.taskimp.GetQuestionTaskImp;

import java.util.List;

public class QuestionPresenter implements QuestionContract.Presenter {

    private QuestionContract.View mView;
    private GetQuestionTask mTask;

    public QuestionPresenter(QuestionContract.View view) {
        this.mView = view;
        // Registering with the view here means constructing the presenter is enough to connect
        // both sides.
        mView.setPresenter(this);

        mTask = new GetQuestionTaskImp();
    }

    @Override
    public void get() {
        mTask.get(new OnResultListener<List<Question>>() {
            @Override
            public void onSuccess(List<Question> questions) {
                // mView is null after onDestroy, so a callback that still arrives after cancel is
                // dropped instead of reaching the fragment.
                if (mView != null) {
                    mView.getSucceed(questions);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.getFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The task is cancelled first, then the view reference is cleared.
        mTask.cancel();
        mView = null;
    }
}
