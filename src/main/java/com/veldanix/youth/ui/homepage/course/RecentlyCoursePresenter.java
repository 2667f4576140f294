/*
 * Fetches the recent-lessons list on its own and forwards the items or the error message to the
 * view. It registers itself with the view in its constructor. onDestroy clears the view and
 * cancels the task, after which callbacks do nothing.
 */
package com.veldanix.youth.ui.homepage.course;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.LessonList;
import com.veldanix.youth.network.task.lesson.GetHomeLessonTask;
import com.veldanix.youth.network.taskimp.lesson.GetHomepageHomeLessonTask;

public class RecentlyCoursePresenter implements RecentlyCourseContract.Presenter{

    private GetHomeLessonTask mGetLessonTask;

    private RecentlyCourseContract.View mView;

    public RecentlyCoursePresenter(RecentlyCourseContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mGetLessonTask = new GetHomepageHomeLessonTask();
    }

    @Override
    public void get() {
        mGetLessonTask.get(new OnResultListener<LessonList>() {
            @Override
            public void onSuccess(LessonList result) {
                if (mView != null) {
                    // A null response becomes a null list, which the fragment shows as the empty
                    // state.
                    mView.getSucceed(result == null ? null : result.getItems());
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
        // The view is cleared before cancelling, so any callback that still arrives finds no view.
        mView = null;
        mGetLessonTask.cancel();
    }
}
