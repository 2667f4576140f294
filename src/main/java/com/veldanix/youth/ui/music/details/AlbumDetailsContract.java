/*
 * Pairs the album details screen with its presenter: the view calls get with an album id and
 * receives either the album or an error message.
 */
package com.veldanix.youth.ui.music.details;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.album.Album;

public interface AlbumDetailsContract {
    interface View extends BaseView<Presenter> {

        void getSucceed(Album album);

        void getFailure(String msg);
    }

    interface Presenter extends BasePresenter {

        void get(int albumId);

    }
}
