/*
 * Pairs an exercise-loading presenter, whose get starts a fetch, with a view that receives either
 * a failure message or the total count and the exercise items.
 */
package com.veldanix.youth.ui.homepage.exercise;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.Exercise;

import java.util.List;

interface ExerciseContract {
    interface Presenter extends BasePresenter {
        void get();
    }

    interface View extends BaseView<Presenter> {
        void getFailure(String message);

        void getSucceed(int total, List<Exercise> items);

    }
}
