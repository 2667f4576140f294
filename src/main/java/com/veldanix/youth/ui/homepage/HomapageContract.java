/*
 * Declares the home page's view and presenter. The presenter's get asks for all home data at once.
 * On success the view gets getSucceed first and then one call for each of the three parts; on
 * failure it gets a single message.
 */
package com.veldanix.youth.ui.homepage;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.model.entity.LearnProgress;
import com.veldanix.youth.model.entity.LessonList;

import java.util.List;

public interface HomapageContract {

    interface View extends BaseView<Presenter> {

        /**
         * 获取成功，即将showContent会被回调
         */
        void getSucceed();

        /**
         * 获取成功
         * @param list
         */
        void showLearnProgress(List<LearnProgress> list);

        /**
         * HomepagePresenter calls this after getSucceed, passing the exercise part of the same
         * response.
         */
        void showExercise(ExerciseList exerciseList);

        void showLesson(LessonList lessonList);

        /**
         * 获取失败，将显示错误页面
         * @param message
         */
        void getFailure(String message);
    }

    interface Presenter extends BasePresenter {

        /**
         * 首页数据，包括：学习进展、最新练习、历史课程
         */
        void get();
    }

}
