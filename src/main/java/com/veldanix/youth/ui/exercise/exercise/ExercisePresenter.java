/*
 * Fetches an exercise paper together with its answer sheet and hands both to the view. The
 * constructor registers the presenter with its view, getPaper passes the task result on, and
 * onDestroy clears the view first and then cancels the task, so a late callback finds a null view
 * and does nothing.
 */
package com.veldanix.youth.ui.exercise.exercise;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.entity.exercise.ExercisePaper;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;
import com.veldanix.youth.network.task.lesson.DoExercisePrepareTask;

public class ExercisePresenter implements ExerciseContract.Presenter {
    private ExerciseContract.View mView;
    private DoExercisePrepareTask mTask;

    public ExercisePresenter(ExerciseContract.View view, DoExercisePrepareTask task) {
        mView = view;
        mView.setPresenter(this);
        mTask = task;
    }

    @Override
    public void getPaper(int exeriseId) {
        // The pair carries the paper in valueA and the answer sheet in valueB, and they are passed
        // to the view in that order.
        mTask.get(exeriseId, new OnResultListener<TwoCouple<ExercisePaper, ViewAnswerSheet>>() {
            @Override
            public void onSuccess(TwoCouple<ExercisePaper, ViewAnswerSheet> twoCouple) {
                // This null check stops a reply that arrives after onDestroy from reaching a view
                // that has been released.
                if (mView != null) {
                    mView.getExercisePaperSucceed(twoCouple.valueA, twoCouple.valueB);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.getExercisePaperFailure(error.getMessage());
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
