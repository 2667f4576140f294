/*
 * Fetches pages of videos for one level through GetVideosTask and forwards each result to the
 * view. A page index persists between calls: refresh always asks for page 1 and on success sets
 * the index to 2, while each loadMore asks for the current index and increments it only on
 * success, so a failed request is retried with the same page number. onDestroy clears the view,
 * which every callback checks before use, and cancels the task.
 */
package com.veldanix.youth.ui.video;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.video.ViewVideoPage;
import com.veldanix.youth.network.task.video.GetVideosTask;
import com.veldanix.youth.network.taskimp.video.GeVideosTaskImp;

public class VideoListPresenter implements VideoListContract.Presenter {
    private VideoListContract.View mView;
    private int mLevelId;

    private GetVideosTask mGetVideosTask;
    //每页索引
    private int        index = 1;

    public VideoListPresenter(VideoListContract.View view,int levelId) {
        this.mView = view;
        this.mLevelId = levelId;
        this.mView.setPresenter(this);

        // Built with PAGE_SIZE, the same length the adapter uses to detect a short last page.
        mGetVideosTask = new GeVideosTaskImp(VideoListContract.PAGE_SIZE);
    }

    @Override
    public void refresh() {
        mGetVideosTask.get(1, mLevelId,true, new OnResultListener<ViewVideoPage>() {
            @Override
            public void onSuccess(ViewVideoPage data) {
                // Example: after a refresh the index is 2; the next loadMore requests page 2 and,
                // on success, moves the index to 3.
                index = 2;
                if (mView != null) {
                    mView.refreshSucceed(data);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.refreshFailure(error.getMessage() );
                }
            }
        });
    }

    @Override
    public void loadMore() {
        mGetVideosTask.get(index, mLevelId, new OnResultListener<ViewVideoPage>() {
            @Override
            public void onSuccess(ViewVideoPage data) {
                index++;
                if (mView != null) {
                    mView.loadMoreSucceed(data);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                if (mView != null) {
                    mView.loadMreFailure(error.getMessage() );
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        mView = null;
        mGetVideosTask.cancel();
    }
}
