/*
 * Declares the recent-lessons section's view and presenter. get fetches the lesson list and
 * reports either the items to getSucceed or a message to getFailure.
 */
package com.veldanix.youth.ui.homepage.course;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.lesson.Lesson;

import java.util.List;

/**
 * 历史课程
 */
public interface RecentlyCourseContract {

    interface View extends BaseView<RecentlyCourseContract.Presenter> {

        /**
         * 获取成功，会回调com.meten.meten_base.widget.status.StateHelper的showContent方法
         */
        void getSucceed(List<Lesson> list);

        /**
         * 获取失败，会回调com.meten.meten_base.widget.status.StateHelper的showErrorState方法
         * @param message
         */
        void getFailure(String message);
    }

    /**
     * The section's error-state retry calls this.
     */
    interface Presenter extends BasePresenter {

        //获取历史课程
        void get();

    }

}
