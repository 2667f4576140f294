/*
 * Drives one level's picture-book list: it pages through the book list, checks a book's resources
 * before it is read or downloaded, and relays download events to the view by book id. Pages are
 * requested by number from a counter that refresh resets and successful loads advance. A check
 * fetches the book's details once, caches them by id, classifies the book as fully downloaded or
 * not, and answers the view according to whether the check was for reading or downloading.
 * onDestroy clears the view before cancelling requests and downloads.
 */
package com.veldanix.youth.ui.picturebook.list;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.App;
import com.veldanix.youth.model.entity.ViewBookPage;
import com.veldanix.youth.model.entity.reading.PictureBook;
import com.veldanix.youth.network.task.picturebook.GetPictureBookDetailsTask;
import com.veldanix.youth.network.task.picturebook.GetPictureBooksTask;
import com.veldanix.youth.network.taskimp.picturebook.GetPictureBookDetailsTaskImp;
import com.veldanix.youth.network.taskimp.picturebook.GetPictureBookTaskImp;
import com.veldanix.youth.ui.picturebook.download.BookDownloadTask;
import com.veldanix.youth.ui.picturebook.download.OnDownloadListener;
import com.veldanix.youth.ui.picturebook.download.PictureBookCheck;
import com.veldanix.youth.ui.picturebook.download.PictureBookUtils;

import java.util.HashMap;
import java.util.Map;

public class BookPresenter implements BookContract.Presenter {

    /**
     * Passed through check so the shared result handler knows whether to open the book or report a
     * download decision.
     */
    private static final int CHECK_NAVIGATION = 0;
    private static final int CHECK_DOWNLOAD = 1;
    private BookContract.View mView;
    private GetPictureBooksTask mGetPictureBooksTask;
    private GetPictureBookDetailsTask mGetPictureBookDetailsTask;
    /**
     * Detailed books by id, filled only by successful detail requests and never cleared, so a
     * repeat check of the same id skips the network.
     */
    private Map<Integer, PictureBook> mCacheBook = new HashMap<>();
    private int mLevelId;
    /**
     * Next page number for loadMore; advanced only on success, so a failed page is requested again
     * next time.
     */
    private int index;
    private BookDownloadTask mBookDownloadTask;

    public BookPresenter(BookContract.View view, int levelId) {
        mView = view;
        // The fragment keeps no other reference, so this call is how its presenter field gets set.
        mView.setPresenter(this);
        mLevelId = levelId;
        mGetPictureBooksTask = new GetPictureBookTaskImp(BookContract.PAGE_SIZE);
        mBookDownloadTask = new BookDownloadTask(mView.getContext());
        // The failure message is not passed on; the view only learns which book failed.
        mBookDownloadTask.setDownloadListener(new OnDownloadListener() {
            @Override
            public void start(int id) {
                mView.startDownload(id);
            }

            @Override
            public void progress(int id, int percent) {
                mView.progress(id, percent);
            }

            @Override
            public void stop(int id) {
                mView.stopDownload(id);
            }

            @Override
            public void complete(int id) {
                mView.downloadComplete(id);
            }

            @Override
            public void failure(int id, String msg) {
                mView.downloadFailure(id);
            }
        });
    }

    @Override
    public void startDownload(PictureBook pictureBook) {
        mBookDownloadTask.start(pictureBook);
    }

    @Override
    public void stopDownload(PictureBook pictureBook) {
        // The task finds the started book by id, so the list item serves whether or not its
        // details were checked (and cached) first.
        mBookDownloadTask.stop(pictureBook);

    }

    @Override
    public void refresh() {
        mGetPictureBooksTask.get(1, mLevelId, true, new OnResultListener<ViewBookPage>() {
            @Override
            public void onSuccess(ViewBookPage result) {
                // E.g. refresh followed by two successful loadMores requests pages 1, 2 and 3 and
                // leaves index at 4.
                index = 2;
                if (mView != null) mView.refreshSucceed(result);
            }

            @Override
            public void onFailure(NetworkError networkError) {
                if (mView != null) mView.refreshFailure(networkError.getMessage());
            }
        });
    }

    @Override
    public void loadMore() {
        mGetPictureBooksTask.get(index, mLevelId, new OnResultListener<ViewBookPage>() {
            @Override
            public void onSuccess(ViewBookPage result) {
                index++;
                if (mView != null) mView.loadMoreSucceed(result);
            }

            @Override
            public void onFailure(NetworkError networkError) {
                if (mView != null) mView.loadMoreFailure(networkError.getMessage());
            }
        });
    }

    @Override
    public void navigationCheck(PictureBook pictureBook) {
        check(pictureBook, CHECK_NAVIGATION);
    }

    @Override
    public void downloadCheck(PictureBook pictureBook) {
        check(pictureBook, CHECK_DOWNLOAD);
    }

    /**
     * A failed detail request caches nothing and reports only its message; the cache key is the id
     * of the returned book.
     */
    public void check(PictureBook pictureBook, int type) {
        PictureBook cacheBook = mCacheBook.get(pictureBook.getId());
        if (cacheBook != null) {
            dealWithPictureBookResult(cacheBook, type);
            return;
        }
        if (mGetPictureBookDetailsTask == null) mGetPictureBookDetailsTask = new GetPictureBookDetailsTaskImp();
        mGetPictureBookDetailsTask.get(pictureBook, new OnResultListener<PictureBook>() {
            @Override
            public void onSuccess(PictureBook result) {
                mCacheBook.put(result.getId(), result);
                dealWithPictureBookResult(result, type);
            }

            @Override
            public void onFailure(NetworkError networkError) {
                if (mView != null) mView.checkFailure(networkError.getMessage());
            }
        });
    }

    /**
     * With full resources the book goes to the download task's and PictureBookUtils' complete-case
     * calls, then the view opens it or learns the download is done. Otherwise it is recorded as
     * incomplete; a reading check also informs the download task and has the view recompute the
     * item, while a download check reports false so the view starts downloading. The view-side
     * steps run only while a view is attached.
     */
    private void dealWithPictureBookResult(PictureBook pictureBook, int type) {
        if (PictureBookCheck.getInstance().checkBookResourceFull(pictureBook)) {
            mBookDownloadTask.checkCompleteDownload(pictureBook);
            PictureBookUtils.pictureBookDownloadComplete(App.getContext(), pictureBook);
            if (mView != null) {
                if (type == CHECK_NAVIGATION) {
                    mView.navigation(pictureBook);
                } else {
                    mView.checkDownloadSucceed(pictureBook, true);
                }
            }
        } else {
            PictureBookUtils.checkBookUnComplete(App.getContext(), pictureBook);
            if (mView != null) {
                if (type == CHECK_NAVIGATION) {
                    mBookDownloadTask.checkUnCompleteDownload(pictureBook);
                    mView.checkDownloadUnComplete(pictureBook.getId());
                } else {
                    mView.checkDownloadSucceed(pictureBook, false);
                }
            }
        }
    }

    @Override
    public boolean hasUnCompleteTask() {
        // Reads the view's context, so it only works before onDestroy clears mView.
        return PictureBookUtils.isUnCompleteTask(mView.getContext());
    }

    @Override
    public void onDestroy() {
        // Cleared first so network results arriving after this skip their view calls.
        mView = null;
        mGetPictureBooksTask.cancel();
        if (mGetPictureBookDetailsTask != null) mGetPictureBookDetailsTask.cancel();
        mBookDownloadTask.stopAll();
        mBookDownloadTask.onDestroy();
    }
}
