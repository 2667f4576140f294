/*
 * Loads and commits the answer sheet for one exercise id fixed at construction, and reports the
 * results to whichever view is attached. Both tasks are created lazily on first use. Every
 * callback checks for a null view, because onDestroy clears the view before cancelling the tasks.
 * attach lets a fragment that is attached again reuse this presenter.
 */
package com.veldanix.youth.ui.exercise.exercise.sheet;

import androidx.annotation.Nullable;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;
import com.veldanix.youth.network.task.exercise.CommitAnswerTask;
import com.veldanix.youth.network.task.exercise.GetAnswerSheetTask;
import com.veldanix.youth.network.taskimp.exercise.CommitAnswerTaskImp;
import com.veldanix.youth.network.taskimp.exercise.GetAnswerSheetTaskImp;

public class AnswerSheetPresenter implements AnswerSheetContract.Presenter {
    private AnswerSheetContract.View mView;
    private GetAnswerSheetTask mTask;
    private CommitAnswerTask mCommitAnswerTask;
    private int mExerciseId;

    public AnswerSheetPresenter(AnswerSheetContract.View view, int exerciseId) {
        mView = view;
        // Registering here is what fills the fragment's presenter field while its constructor call
        // is still running.
        mView.setPresenter(this);
        this.mExerciseId = exerciseId;
    }

    @Override
    public void attach(AnswerSheetContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void get() {
        // The task is kept after the first call, so retries reuse it and onDestroy can cancel it.
        if (mTask == null) {
            mTask = new GetAnswerSheetTaskImp();
        }
        mTask.get(mExerciseId, new OnResultListener<ViewAnswerSheet>() {
            @Override
            public void onSuccess(ViewAnswerSheet viewAnswerSheet) {
                if (mView != null) {
                    mView.getSheetSucceed(viewAnswerSheet);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.getSheetFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public void commit() {
        if (mCommitAnswerTask == null){
            mCommitAnswerTask = new CommitAnswerTaskImp();
        }
        // The commit sends only the exercise id; the answers themselves are not passed from here.
        mCommitAnswerTask.commit(mExerciseId, new OnResultListener() {
            @Override
            public void onSuccess(Object o) {
                if (mView != null) {
                    mView.commitSucceed();
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.commitFailure(error.getMessage());
                }
            }
        });
    }

    @Override
    public boolean checkComplete(@Nullable ViewAnswerSheet answerSheet) {
        // Complete means at least as many saved answers as questions. For example, 8 answers out
        // of 10 gives false, and a null sheet or a null answer list also gives false.
        return answerSheet != null && answerSheet.getViewAnswerSheets() != null
                && answerSheet.getViewAnswerSheets().size() >= answerSheet.getTotalQuestionCount();
    }

    @Override
    public void onDestroy() {
        mView = null;
        // Only tasks that were actually created are cancelled, because both are created lazily.
        if (mTask != null) {
            mTask.cancel();
        }
        if (mCommitAnswerTask != null){
            mCommitAnswerTask.cancel();
        }

    }
}
