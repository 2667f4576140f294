/*
 * Fetches per-level learning progress through GetLearnProgressImp and passes the list, or the
 * error's message, to its view. Construction registers the presenter with the view. onDestroy
 * clears the view reference, so late results are ignored, and it cancels the task.
 */
package com.veldanix.youth.ui.homepage.preogress;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.LearnProgress;
import com.veldanix.youth.network.task.GetLearnProgress;
import com.veldanix.youth.network.taskimp.GetLearnProgressImp;

import java.util.List;

public class ProgressPresenter implements ProgressContract.Presenter {

    private ProgressContract.View mView;
    private GetLearnProgress mTask;

    public ProgressPresenter(ProgressContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
        mTask = new GetLearnProgressImp();
    }

    @Override
    public void get() {
        mTask.get(new OnResultListener<List<LearnProgress>>() {
            @Override
            public void onSuccess(List<LearnProgress> learnProgresses) {
                // mView is null after onDestroy; the list is passed on unchecked, and getSucceed
                // treats null as no pages.
                if (null != mView) {
                    mView.getSucceed(learnProgresses);
                }

            }

            @Override
            public void onFailure(NetworkError error) {
                if (null != mView) {
                    mView.getFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        mTask.cancel();
    }
}
