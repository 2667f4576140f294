/*
 * Declares the album list screen's view and presenter: refresh loads page one and loadMore loads
 * the next page, and each answers through a success or a failure callback on the view.
 */
package com.veldanix.youth.ui.music.list;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.album.Album;

import java.util.List;

public interface AlbumListContract {

    /**
     * Items per requested page; the adapter treats any shorter page as the last.
     */
    int PAGE_SIZE = 30;

    interface View extends BaseView<Presenter> {

        void refreshSuccced(List<Album> albumList);

        void refreshFailure(String msg);

        void loadMoreSucceed(List<Album> albumList);

        void loadMoreFailure(String msg);
    }

    interface Presenter extends BasePresenter {

        void refresh();

        void loadMore();
    }
}
