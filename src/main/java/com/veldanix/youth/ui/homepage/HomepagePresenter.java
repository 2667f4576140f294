/*
 * Fetches all home page data in one request and splits the response into progress, exercises and
 * lessons for the view. It registers itself with the view on construction. After onDestroy the
 * view reference is null and every callback is ignored.
 */
package com.veldanix.youth.ui.homepage;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.HomepageGroup;
import com.veldanix.youth.network.task.GetHomapageTask;
import com.veldanix.youth.network.taskimp.GetHomepageTaskImp;

public class HomepagePresenter implements HomapageContract.Presenter {

    private GetHomapageTask mGetHomapageTask;

    private HomapageContract.View mView;

    public HomepagePresenter(HomapageContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mGetHomapageTask = new GetHomepageTaskImp();
    }

    @Override
    public void get() {
        mGetHomapageTask.get(new OnResultListener<HomepageGroup>() {
            @Override
            public void onSuccess(HomepageGroup result) {
                // getSucceed runs first so the page leaves its loading or refreshing state, then
                // each part of the same result is passed on.
                if (mView != null) {
                    mView.getSucceed();

                    mView.showLearnProgress(result.learnProgress);
                    mView.showExercise(result.exerciseList);
                    mView.showLesson(result.lessonList);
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
        mView = null;
        // mView is cleared before cancelling, so any callback that runs afterwards finds no view.
        mGetHomapageTask.cancel();

    }
}
