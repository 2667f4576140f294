/*
 * Pairs a view and a presenter for loading level groups: getLevel starts a fetch, and the view
 * receives either the list or an error message.
 */
package com.veldanix.youth.ui.common;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.LevelCombination;

import java.util.List;

public interface LevelContract {
    /**
     *每页条数
     */
    int PAGE_SIZE=30;
    interface View extends BaseView<Presenter> {
        void getLevelSucceed(List<LevelCombination> levelList);
        void getLevelFailure(String errorMsg);

    }
    interface Presenter extends BasePresenter {
        void getLevel();
    }
}
