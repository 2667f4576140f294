/*
 * Fetches the home page exercise list through GetHomepageExerciseTask and hands the total and
 * items, or the error message, to its view. The view reference is cleared in onDestroy, so results
 * arriving afterwards are dropped.
 */
package com.veldanix.youth.ui.homepage.exercise;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.network.task.exercise.GetHomeExerciseTask;
import com.veldanix.youth.network.taskimp.exercise.GetHomepageExerciseTask;

class ExercisePresenter implements ExerciseContract.Presenter {
    private ExerciseContract.View mView;
    private GetHomeExerciseTask mGetExerciseTask;

    public ExercisePresenter(ExerciseContract.View view) {
        mView = view;
        // Registers itself with the view during construction, so the view needs no separate setup
        // call.
        mView.setPresenter(this);

        mGetExerciseTask = new GetHomepageExerciseTask();
    }

    @Override
    public void get() {
        mGetExerciseTask.get(new OnResultListener<ExerciseList>() {
            @Override
            public void onSuccess(ExerciseList exerciseList) {
                // mView is null after onDestroy, and this check keeps a late callback from
                // reaching a destroyed fragment.
                if (mView != null) {
                    mView.getSucceed(exerciseList.getTotal(), exerciseList.getItems());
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
        // Also cancels the task, so no further callback is expected from it.
        mGetExerciseTask.cancel();
    }
}
