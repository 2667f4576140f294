/*
 * MVP contract between a sentence exercise screen and its presenter. The presenter starts and
 * stops the evaluation of a row, checks and corrects the results, and saves the list of
 * evaluations. The view gets callbacks for the same row id (silence, start, success or failure,
 * waiting) and for the outcome of correction and saving.
 */
package com.veldanix.youth.ui.exercise.exercise.type.sentence;

import android.content.Context;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.util.List;

public interface SentenceContract {
    interface View extends BaseView<Presenter> {

        Context getContext();

        void silence(int parentId);

        void startEvaluate(int parentId, int audioSeconds);

        void evaluteSucceed(int parentId, TAIOralEvaluationRet mOralEvaluationRet);

        void evaluteFailure(int parentId, String message);

        void waitEvaluateResult();

        //弹出答案
        void correctSucceed();

        void correctFailure(String message);

        void saveAnswerSucceed(AnswerSheet answerSheet);

        void saveAnswerFailure(String err);
    }

    interface Presenter extends BasePresenter {

        void beginEvaluate(int parentId, String evaluateText, int audioSeconds);

        boolean checkCorrect(List<TAIOralEvaluationRet> ret);

        void correct();

        void stopEvaluate(int parentId);

        void saveAnswer(List<TAIOralEvaluationRet> evaluations);

    }
}
