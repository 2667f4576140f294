/*
 * Loads album pages through GetAlbumListTaskImp and reports them to the list view. index holds the
 * next page number to request. refresh always asks for page 1 and sets index to 2 on success;
 * loadMore asks for index and advances it only on success, so a page that failed is requested
 * again the next time. Callbacks are dropped once onDestroy has cleared the view.
 */
package com.veldanix.youth.ui.music.list;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.network.task.album.GetAlbumListTask;
import com.veldanix.youth.network.taskimp.album.GetAlbumListTaskImp;

import java.util.List;

public class AlbumListPresenter implements AlbumListContract.Presenter {

    private AlbumListContract.View mView;

    private GetAlbumListTask mTask;

    /**
     * Example: a refresh loads page 1 and sets index to 2; two load-mores then fetch pages 2 and
     * 3, leaving index at 4.
     */
    private int index = 1;

    public AlbumListPresenter(AlbumListContract.View view) {
        this.mView = view;
        this.mView.setPresenter(this);
        this.mTask = new GetAlbumListTaskImp();
    }

    @Override
    public void refresh() {
        mTask.get(1, AlbumListContract.PAGE_SIZE, new OnResultListener<List<Album>>() {
            @Override
            public void onSuccess(List<Album> albumList) {
                // Set before the view is checked, so the page count advances even when the view is
                // already gone.
                index = 2;
                if (mView != null) {
                    mView.refreshSuccced(albumList);
                }
            }

            @Override
            public void onFailure(NetworkError networkError) {
                if (mView != null) {
                    mView.refreshFailure(networkError.getMessage());
                }
            }
        });
    }

    @Override
    public void loadMore() {
        mTask.get(index, AlbumListContract.PAGE_SIZE, new OnResultListener<List<Album>>() {
            @Override
            public void onSuccess(List<Album> albumList) {
                index++;
                if (mView != null) {
                    mView.loadMoreSucceed(albumList);
                }
            }

            @Override
            public void onFailure(NetworkError networkError) {
                if (mView != null) {
                    mView.loadMoreFailure(networkError.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The view is cleared before the task is cancelled, so any result delivered after this
        // point is ignored by the null checks.
        mView = null;
        mTask.cancel();
    }
}
