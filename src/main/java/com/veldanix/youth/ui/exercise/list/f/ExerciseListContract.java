/*
 * Defines the paged exercise-list pair: the presenter's refresh and loadMore answer through
 * matching succeed and failure callbacks on the view, and PAGE_SIZE is the item count each page
 * request asks for.
 */
package com.veldanix.youth.ui.exercise.list.f;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.Exercise;

import java.util.List;

public interface ExerciseListContract {

    int PAGE_SIZE = 30;

    interface View extends BaseView<Presenter> {

        void refreshSucceed(List<Exercise> exercises);

        void refreshFailure(String message);

        void loadMoreSucceed(List<Exercise> exercises);

        void loadMoreFailure(String message);

    }

    interface Presenter extends BasePresenter {

        void refresh();

        void loadMore();

    }

}
