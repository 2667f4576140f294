/*
 * MVP contract for the answer-sheet screen. The View receives the results of loading and
 * committing the sheet, and the Presenter loads the sheet, commits it, rebinds views and decides
 * whether every question has an answer.
 */
package com.veldanix.youth.ui.exercise.exercise.sheet;

import androidx.annotation.Nullable;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.exercise.answer.ViewAnswerSheet;

public interface AnswerSheetContract {
    interface View extends BaseView<Presenter>{
        void getSheetSucceed(ViewAnswerSheet viewAnswerSheet);
        void getSheetFailure(String message);
        void commitSucceed();
        void commitFailure(String message);
    }

    interface Presenter extends BasePresenter{
        /**
         * Rebinds a new view to an existing presenter and registers the presenter with that view.
         */
        void attach(View view);
        //获取答题卡，只显示时使用
        @Deprecated
        void get();
        void commit();
        /**
         * Accepts null, in which case the sheet does not count as complete.
         */
        boolean checkComplete(@Nullable ViewAnswerSheet answerSheet);
    }
}
