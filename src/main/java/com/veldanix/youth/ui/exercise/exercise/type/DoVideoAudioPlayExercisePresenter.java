/*
 * Drives saving and correcting for a video or audio exercise page on behalf of a
 * DoExerciseContract view. The constructor registers itself with the view through setPresenter, so
 * creating it is enough to connect both sides. saveAnswer sends the exercise and page through the
 * video save task and turns the first returned answer into an AnswerSheet. correct submits the
 * page's question version id. Both tasks are created lazily and reused. Results reach the view
 * only while it is still attached. onDestroy drops the view and cancels both tasks.
 */
package com.veldanix.youth.ui.exercise.exercise.type;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.SaveAnswer;
import com.veldanix.youth.model.pager.AnswerSheetHelper;
import com.veldanix.youth.network.task.exercise.CorrectTask;
import com.veldanix.youth.network.task.exercise.SaveAnswerTask;
import com.veldanix.youth.network.taskimp.exercise.CorrectTaskImp;
import com.veldanix.youth.network.taskimp.exercise.SaveVideoAnswerImp;

import java.util.List;

public class DoVideoAudioPlayExercisePresenter implements DoExerciseContract.Presenter {

    private DoExerciseContract.View mView;
    private SaveAnswerTask mTask;
    private Exercise mExercise;
    private QuestionVersionPage mPage;
    private CorrectTask mCorrectTask;

    public DoVideoAudioPlayExercisePresenter(DoExerciseContract.View view, Exercise exercise, QuestionVersionPage page) {
        mView = view;
        // The view receives this presenter before the exercise and page fields are set.
        mView.setPresenter(this);
        mExercise = exercise;
        mPage = page;
    }

    @Override
    public void saveAnswer() {
        if (mTask == null) {
            mTask = new SaveVideoAnswerImp();
        }
        mTask.save(mExercise, mPage, new OnResultListener<List<SaveAnswer>>() {
            @Override
            public void onSuccess(List<SaveAnswer> answers) {
                if (mView != null) {
                    // Only the first saved answer is converted and handed to the view.
                    mView.saveSucceed(AnswerSheetHelper.getInstance().convert(answers.get(0)));
                }
            }


            @Override
            public void onFailure(NetworkError e) {
                if (mView != null) {
                    mView.saveFailure(e.getMessage());
                }
            }
        });
    }

    @Override
    public void correct() {
        if (mCorrectTask == null) {
            mCorrectTask = new CorrectTaskImp();
        }
        // Correction is keyed by the question version id alone; the exercise is not used on this
        // path.
        mCorrectTask.correct(mPage.getQuestionVersion().getId(), new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean o) {
                if (mView != null) {
                    mView.correctSucceed();
                }
            }

            @Override
            public void onFailure(NetworkError e) {
                if (mView != null) {
                    mView.correctFailure(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The view is cleared first so that any callback arriving after cancellation is ignored by
        // the null checks.
        mView = null;
        if (mCorrectTask != null) {
            mCorrectTask.cancel();
        }
        if (mTask != null) {
            mTask.cancel();
        }
    }
}
