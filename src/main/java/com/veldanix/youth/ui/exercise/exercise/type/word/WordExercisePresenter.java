/*
 * Connects the word-exercise view to speech evaluation and to the server. The constructor
 * registers itself with the view and creates the evaluation task. evaluate relays each stage of a
 * recording (start, volume, silence, waiting, result or failure) to the view. saveAnswer and
 * correct create their network tasks on first use and report success or failure back. onDestroy
 * drops the view so that late callbacks are ignored, and cancels every task it started.
 */
package com.veldanix.youth.ui.exercise.exercise.type.word;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.exercise.QuestionVersionPage;
import com.veldanix.youth.model.entity.exercise.SaveAnswer;
import com.veldanix.youth.model.evaluation.OnEvaluationResultListener;
import com.veldanix.youth.model.evaluation.WordEvaluateTask;
import com.veldanix.youth.model.pager.AnswerSheetHelper;
import com.veldanix.youth.network.task.exercise.CorrectTask;
import com.veldanix.youth.network.task.exercise.SaveAnswerTask2;
import com.veldanix.youth.network.taskimp.exercise.CorrectTaskImp;
import com.veldanix.youth.network.taskimp.exercise.SaveAnswerTaks2Imp;
import com.veldanix.youth.ui.exercise.exercise.type.sentence.SentencePresenter;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单词评测
 */
public class WordExercisePresenter implements WordExerciseContract.Presenter {

    /**
     * Set to null in onDestroy; every callback checks it before touching the view.
     */
    private WordExerciseContract.View mView;
    private WordEvaluateTask mEvaluationService;
    /**
     * Created lazily on the first save, so onDestroy has to null-check it before cancelling; the
     * same holds for mCorrectTask.
     */
    private SaveAnswerTask2 mSaveAnswerTask2;
    private CorrectTask mCorrectTask;

    private Exercise mExercise;
    private QuestionVersionPage mPage;

    public WordExercisePresenter(WordExerciseContract.View view, Exercise exercise, QuestionVersionPage questionVersionPage) {
        mView = view;
        // The view learns its presenter here, so constructing this object is enough to wire the
        // pair together.
        mView.setPresenter(this);
        mEvaluationService = new WordEvaluateTask(mView.getContext());
        mExercise = exercise;
        mPage = questionVersionPage;
    }

    @Override
    public void evaluate(String word) {
        // Each callback may arrive after onDestroy; the null checks turn it into a no-op instead
        // of a call on a released view.
        mEvaluationService.wordEvaluate(word, new OnEvaluationResultListener() {
            @Override
            public void volumeChanged(int volume) {
                if (mView != null)
                    mView.volumeChanged(volume);
            }

            @Override
            public void start() {
                if (mView != null)
                    mView.startEvaluate();
            }

            @Override
            public void silence() {
                if (mView != null)
                    mView.silence();
            }

            @Override
            public void waitResult() {
                if (mView != null)
                    mView.waitResult();
            }

            @Override
            public void succeed(TAIOralEvaluationRet evaluationRet) {
                if (mView != null)
                    mView.evaluateSucceed(evaluationRet);
            }

            @Override
            public void failure(int code, String error) {
                // The numeric error code is dropped; only the message reaches the view.
                if (mView != null)
                    mView.evaluateFailure(error);
            }
        });
    }

    @Override
    public void stopEvaluate() {
        mEvaluationService.stop();
    }

    @Override
    public void saveAnswer(TAIOralEvaluationRet result) {
        if (mSaveAnswerTask2 == null)
            mSaveAnswerTask2 = new SaveAnswerTaks2Imp();

        // The list holds exactly one SaveAnswer, built from the exercise, the page and a
        // one-element list with this evaluation.
        List<SaveAnswer> saveAnswers = new ArrayList<>();
        // The same answer shape as the sentence question, with the word card's one evaluation.
        saveAnswers.add(SentencePresenter.toSaveAnswer(mExercise, mPage, Collections.singletonList(result)));
        mSaveAnswerTask2.save(saveAnswers, new OnResultListener<List<SaveAnswer>>() {
            @Override
            public void onSuccess(List<SaveAnswer> answers) {
                // Only the first returned answer is converted for the view, so the response list
                // is expected to hold the one answer that was sent.
                if (mView != null)
                    mView.saveAnswerSucceed(AnswerSheetHelper.getInstance().convert(answers.get(0)));
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null)
                    mView.saveAnswerFailure(error.getMessage());
            }
        });
    }

    @Override
    public void correct() {
        if (mCorrectTask == null)
            mCorrectTask = new CorrectTaskImp();

        // Targets the question version shown on this page by its id; the Boolean result is not
        // inspected, so any success counts.
        mCorrectTask.correct(mPage.getQuestionVersion().getId(), new OnResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (mView != null)
                    mView.correctSucceed();
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null)
                    mView.correctFailure(error.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        // The evaluation task is created in the constructor and always exists, so it is cancelled
        // without a check, unlike the two lazily created network tasks.
        mEvaluationService.cancel();

        if (mSaveAnswerTask2 != null)
            mSaveAnswerTask2.cancel();

        if (mCorrectTask != null)
            mCorrectTask.cancel();
    }
}
