/*
 * Shows one level's picture books in a two-column grid with a loading, empty and error state view,
 * and serves as the View for BookPresenter. The presenter is created in onViewCreated and
 * registers itself through setPresenter. After that, taps on items become presenter calls, and the
 * presenter's callbacks update the adapter by book id. The first page loads as soon as the view is
 * built, and further pages are requested by the adapter's load-more footer. A host activity that
 * implements OnNumChangeListener receives the level's total book count after each refresh.
 */
package com.veldanix.youth.ui.picturebook.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.ViewBookPage;
import com.veldanix.youth.model.entity.reading.PictureBook;
import com.veldanix.youth.ui.common.OnNavigationBackListener;
import com.veldanix.youth.ui.common.OnNumChangeListener;
import com.veldanix.youth.ui.picturebook.reading.PictureBookReadingActivity;
import com.veldanix.youth.utils.UmengUtils;

public class BooksFragment extends BaseFragment implements BookContract.View, OnNavigationBackListener {

    private BookContract.Presenter mPresenter;
    private PictureBooksAdapter mAdapter;
    private OnNumChangeListener mOnPageBooksChangeListenr;
    private RecyclerView mRecyclerView;
    private MultiStateHelper multiStateHelper;

    public BooksFragment() {
        // Required empty public constructor
    }

    /**
     * The level id travels in the arguments under "level"; onViewCreated reads it with -1 as
     * default, and a negative level is logged to analytics without a level.
     */
    public static BooksFragment newInstance(int levelId) {
        BooksFragment fragment = new BooksFragment();
        Bundle args = new Bundle();
        args.putInt("level", levelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnNumChangeListener) {
            mOnPageBooksChangeListenr = (OnNumChangeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_books, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int level = getArguments().getInt("level", -1);
        // Not stored here: the constructor calls setPresenter, so mPresenter is set before any
        // line below uses it.
        new BookPresenter(this, level);
        if (level < 0) UmengUtils.pageReadingList(getActivity());
        else
            UmengUtils.pageReadingList(getActivity(), level);
        MultiStateView multiStateView = view.findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new PictureBooksAdapter(getActivity(), BookContract.PAGE_SIZE);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(mAdapter.getItemDecoration(getActivity()));
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadMore(), mRecyclerView);
        // A zero change duration keeps the item change animation from replaying on each progress
        // update, since every update rebinds the item through setData.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mAdapter.setOnBookClickListener(new PictureBooksAdapter.OnBookClickListener() {
            @Override
            public void navigation(PictureBook pictureBook) {
                // The adapter fires this only for COMPLETE items; the dialog stays up until
                // navigation, checkDownloadUnComplete or checkFailure hides it.
                showProgressDialog("检查绘本完整性....");
                mPresenter.navigationCheck(pictureBook);
            }

            @Override
            public void start(PictureBook pictureBook) {
                // A book without items has no details loaded yet, so it is checked first;
                // checkDownloadSucceed then either marks it complete or starts the download.
                if (pictureBook.getItems() == null || pictureBook.getItems().isEmpty()) {
                    showProgressDialog("检查数据完整性...");
                    mPresenter.downloadCheck(pictureBook);
                } else
                    mPresenter.startDownload(pictureBook);
                UmengUtils.btnReadingDownload(getActivity(), pictureBook.getId());
            }

            @Override
            public void stop(PictureBook pictureBook) {
                mPresenter.stopDownload(pictureBook);
            }
        });
        multiStateHelper.showProgress();
        mPresenter.refresh();
    }

    @Override
    public void onBack() {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also called from onDestroy, so the presenter's onDestroy can run twice for one fragment.
        mPresenter.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnPageBooksChangeListenr = null;
    }


    @Override
    public void refreshSucceed(ViewBookPage data) {
        // Replaces the whole list, so the empty check below sees only the new page; its retry
        // shows progress and refreshes again.
        mAdapter.refresh(data);
        if (mAdapter.getData().isEmpty()) multiStateHelper.showEmpty("该级别下没有绘本", v -> {
            multiStateHelper.showProgress();
            mPresenter.refresh();
        });
        else multiStateHelper.showContent();
        if (mOnPageBooksChangeListenr != null)
            mOnPageBooksChangeListenr.change(data.getTotal());
    }

    @Override
    public void refreshFailure(String msg) {
        // The error screen with retry appears only when nothing is listed yet; with books already
        // shown, the list stays and the message becomes a toast.
        if (mAdapter.getData().isEmpty()) multiStateHelper.showErrorState(msg, v -> {
            multiStateHelper.showProgress();
            mPresenter.refresh();
        });
        else showToast(msg);
    }

    @Override
    public void checkDownloadUnComplete(int id) {
        hideProgressDialog();
        mAdapter.updateUnComplete(id);
    }

    @Override
    public void navigation(PictureBook pictureBook) {
        hideProgressDialog();
        PictureBookReadingActivity.quickStart(getActivity(), pictureBook);
    }

    @Override
    public void checkDownloadSucceed(PictureBook pictureBook, boolean isComplete) {
        hideProgressDialog();
        // False means the check found missing resources, so the download starts right away from
        // the detailed book.
        if (isComplete)
            mAdapter.updateComplete(pictureBook.getId());
        else
            mPresenter.startDownload(pictureBook);
    }

    @Override
    public void checkFailure(String msg) {
        hideProgressDialog();
        showToast(msg);
    }

    @Override
    public void loadMoreSucceed(ViewBookPage data) {
        mAdapter.loadMore(data);
    }

    @Override
    public void loadMoreFailure(String msg) {
        // The message is dropped; the adapter's load-more footer switches to its failed state.
        mAdapter.loadMoreFail();
    }

    @Override
    public void startDownload(int id) {
        mAdapter.updateStart(id);
    }

    @Override
    public void stopDownload(int id) {
        mAdapter.updateStop(id);
    }

    @Override
    public void progress(int id, int percent) {
        mAdapter.updateProgress(id, percent);
    }

    @Override
    public void downloadComplete(int id) {
        mAdapter.updateComplete(id);
    }

    @Override
    public void downloadFailure(int id) {
        // The item goes back to PAUSE so the pause button can restart it.
        showToast("下载失败");
        mAdapter.updateStop(id);
    }


    @Override
    public void setPresenter(BookContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
