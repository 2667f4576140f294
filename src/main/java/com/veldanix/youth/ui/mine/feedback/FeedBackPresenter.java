/*
 * Sends a feedback question and contact string through a FeedBackTaskImp and reports the outcome
 * to the attached view. The constructor registers itself with the view. onDestroy clears the view
 * reference before cancelling the task, so a reply that still arrives is dropped by the null
 * checks in the listener.
 */
package com.veldanix.youth.ui.mine.feedback;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.network.task.user.FeedBackTask;
import com.veldanix.youth.network.taskimp.user.FeedBackTaskImp;

public class FeedBackPresenter implements FeedbackContract.Presenter {

    private FeedBackTask mFeedBackTask;
    private FeedbackContract.View mView;

    public FeedBackPresenter(FeedbackContract.View view) {
        mView = view;
        // Hands itself to the view, so constructing this object is enough to wire the pair
        // together.
        mView.setPresenter(this);
        mFeedBackTask = new FeedBackTaskImp();
    }

    @Override
    public void onDestroy() {
        mView = null;
        mFeedBackTask.cancel();
    }

    @Override
    public void feedback(String question, String contact) {
        mFeedBackTask.feedback(question, contact, new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (mView != null) {
                    mView.feedbackSucceed();
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.feedbackFailure(error.getMessage());
                }
            }
        });

    }
}
