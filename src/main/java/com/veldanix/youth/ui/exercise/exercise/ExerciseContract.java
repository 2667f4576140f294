/*
 * Pairs the exercise screen with its presenter: the view requests a paper by id through getPaper,
 * and the presenter replies through the success or failure callback.
 */
package com.veldanix.youth.ui.exercise.exercise;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.exercise.ExercisePaper;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;

/**
 * {作业contract}
 *
 */
public interface ExerciseContract {
    interface Presenter extends BasePresenter {
        void getPaper(int lessonId);
    }

    interface View extends BaseView<Presenter> {
        void getExercisePaperSucceed(ExercisePaper paper, ViewAnswerSheet viewAnswerSheet);

        void getExercisePaperFailure(String msg);
    }
}
