/*
 * Defines the MVP pair for doing an exercise page: the presenter saves or corrects answers, and
 * the view receives each success or failure message.
 */
package com.veldanix.youth.ui.exercise.exercise.type;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.exercise.answer.AnswerSheet;

public interface DoExerciseContract {

    interface View extends BaseView<Presenter> {


        void saveSucceed(AnswerSheet answerSheet);

        void saveFailure(String msg);

        void correctSucceed();

        void correctFailure(String msg);
    }

    interface Presenter extends BasePresenter {

        void saveAnswer();

        void correct();
    }
}
