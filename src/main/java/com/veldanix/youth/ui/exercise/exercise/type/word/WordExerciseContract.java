/*
 * Defines the two sides of the word exercise: the View gets recording progress, evaluation results
 * and submit outcomes, and the Presenter takes the evaluate, stop, save and correct requests.
 */
package com.veldanix.youth.ui.exercise.exercise.type.word;

import android.content.Context;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.tencent.taisdk.TAIOralEvaluationRet;

public interface WordExerciseContract {

    interface View extends BaseView<Presenter> {

        void startEvaluate();

        void evaluateFailure(String msg);

        void silence();

        void volumeChanged(int volume);

        void waitResult();

        void evaluateSucceed(TAIOralEvaluationRet result);

        void saveAnswerSucceed(AnswerSheet answerSheet);

        void saveAnswerFailure(String msg);

        void correctSucceed();

        void correctFailure(String msg);

        Context getContext();
    }

    interface Presenter extends BasePresenter {

        /**
         * Takes the word to score and starts recording; progress comes back through the View's
         * callbacks.
         */
        void evaluate(String word);

        void stopEvaluate();

        void saveAnswer(TAIOralEvaluationRet result);

        void correct();
    }
}
