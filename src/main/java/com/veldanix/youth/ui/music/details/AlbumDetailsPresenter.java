/*
 * Fetches one album by id through GetAlbumByIdTaskImp and forwards either the album or the error's
 * message to the view. onDestroy clears the view reference and both callbacks check it, so results
 * that arrive afterwards are dropped.
 */
package com.veldanix.youth.ui.music.details;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.network.task.album.GetAlbumTask;
import com.veldanix.youth.network.taskimp.album.GetAlbumByIdTaskImp;

public class AlbumDetailsPresenter implements AlbumDetailsContract.Presenter {

    private AlbumDetailsContract.View mView;

    private GetAlbumTask mGetAlbumTask;

    public AlbumDetailsPresenter(AlbumDetailsContract.View view) {
        this.mView = view;
        // Registers itself with the view here, so creating the presenter is enough to wire both
        // sides together.
        this.mView.setPresenter(this);

        mGetAlbumTask = new GetAlbumByIdTaskImp();
    }

    @Override
    public void get(int albumId) {
        mGetAlbumTask.get(albumId, new OnResultListener<Album>() {
            @Override
            public void onSuccess(Album album) {
                if (mView != null) {
                    mView.getSucceed(album);
                }
            }

            @Override
            public void onFailure(NetworkError networkError) {
                if (mView != null) {
                    mView.getFailure(networkError.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        mGetAlbumTask.cancel();
    }

}
