/*
 * Declares the MVP contract for the paged video list: the presenter exposes refresh and loadMore,
 * and the view receives either a page or a failure message for each, with PAGE_SIZE shared by both
 * sides.
 */
package com.veldanix.youth.ui.video;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.video.ViewVideoPage;

public interface VideoListContract {

    /**
     * Passed both to the adapter, to detect the last page, and to the fetch task as the page
     * length.
     */
    public static final int PAGE_SIZE = 30;

    interface Presenter extends BasePresenter {
        /***
         * 刷新
         */
        void refresh();

        /***
         * 加载更多
         */
        void loadMore();
    }

    interface View extends BaseView<Presenter> {
        /***刷新成功*/
        void refreshSucceed(ViewVideoPage data);

        /***刷新失败
         * @param msg*/
        void refreshFailure(String msg);

        /***加载更多成功*/
        void loadMoreSucceed(ViewVideoPage data);

        /***加载更多失败*/
        void loadMreFailure(String msg);

    }
}
