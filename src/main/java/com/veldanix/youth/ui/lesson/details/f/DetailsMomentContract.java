/*
 * Defines both sides of the lesson-moment screen: the presenter starts fetching, liking or
 * unliking a moment, and the view gets a success or failure callback for each request, with only
 * an error message on failure.
 */
package com.veldanix.youth.ui.lesson.details.f;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.lesson.LessonMoment;

/**
 * 课后反馈契约
 */
public interface DetailsMomentContract {
    /**
     * The presenter reaches the view through setPresenter from BaseView; MomentPresenter calls it
     * in its constructor.
     */
    interface View extends BaseView<Presenter>{
        /**
         * 获取成功
         * @param lessonMoment 动态
         */
        void getSucceed(LessonMoment lessonMoment);

        /**
         * 获取失败
         * @param error 失败信息
         */
        void getFailure(String error);


        /**
         * 点赞成功
         */
        void likeSucceed();

        /**
         * 点赞失败
         */
        void likeFailure(String error);


        /**
         * 取消成功
         */
        void unlikeSucceed();

        /**
         * 取消失败
         */
        void unlikeFailure(String error);
    };

    /**
     * Only get returns data; like and unlike report success alone, so the view must update its own
     * like state.
     */
    interface Presenter extends BasePresenter{

        /**
         * 获取精彩瞬间
         */
        void get();

        /**
         * 点赞
         */
        void like();


        /**
         * 取消
         */
        void unlike();

    }
}
