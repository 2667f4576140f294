/*
 * Pairs a learning-progress presenter, whose get starts a fetch, with a view that receives either
 * the list of per-level progress or a failure message.
 */
package com.veldanix.youth.ui.homepage.preogress;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.LearnProgress;

import java.util.List;

/***
 * 学习进度
 */
public interface ProgressContract {
    interface Presenter extends BasePresenter {
        void get();
    }

    interface View extends BaseView<Presenter> {
        void getSucceed(List<LearnProgress> learnProgresses);

        void getFailure(String message);
    }
}
