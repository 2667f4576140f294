/*
 * Declares the two halves of a paged picture-book list screen. The View receives page results plus
 * per-book download and check events keyed by book id. The Presenter handles paging, download
 * start and stop, and the checks run before a book is read or downloaded.
 */
package com.veldanix.youth.ui.picturebook.list;

import android.content.Context;

import com.veldanix.meten_base.mvp.BasePresenter;
import com.veldanix.meten_base.mvp.BaseView;
import com.veldanix.youth.model.entity.ViewBookPage;
import com.veldanix.youth.model.entity.reading.PictureBook;

public interface BookContract {
    /**
     * Shared by the list request task and the adapter; a returned page with fewer than 30 books
     * ends paging.
     */
    int PAGE_SIZE = 30;

    interface View extends BaseView<Presenter> {
        Context getContext();

        void refreshSucceed(ViewBookPage data);

        void refreshFailure(String msg);

        void loadMoreSucceed(ViewBookPage data);

        void loadMoreFailure(String msg);

        void startDownload(int id);

        void stopDownload(int id);

        void progress(int id, int percent);

        void downloadComplete(int id);

        void downloadFailure(int id);

        void checkDownloadUnComplete(int id);

        void checkDownloadSucceed(PictureBook pictureBook, boolean isComplete);

        void checkFailure(String msg);

        void navigation(PictureBook pictureBook);
    }

    interface Presenter extends BasePresenter {
        void startDownload(PictureBook pictureBook);

        void stopDownload(PictureBook pictureBook);

        void refresh();

        void loadMore();

        void navigationCheck(PictureBook pictureBook);

        void downloadCheck(PictureBook pictureBook);

        boolean hasUnCompleteTask();
    }
}
