/*
 * Shows one level's video albums in a two-column grid with pull-to-refresh and paged loading.
 * onAttach reads levelId and creates a VideoListPresenter, whose constructor hands itself back
 * through setPresenter, so mPresenter exists before onViewCreated starts the first refresh. Swipes
 * and the adapter's load-more footer call the presenter, which answers through the View callbacks;
 * these update the adapter and switch the MultiStateHelper between progress, empty and content
 * states. If the host activity implements OnNumChangeListener, it receives the total after each
 * successful refresh.
 */
package com.veldanix.youth.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.utils.ThemeUtils;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.album.Album;
import com.veldanix.youth.model.entity.video.ViewVideoPage;
import com.veldanix.youth.ui.common.OnNumChangeListener;
import com.veldanix.youth.ui.video.videos.VideoListActivity;
import com.veldanix.youth.utils.UmengUtils;

public class VideoListFragment extends BaseFragment implements VideoListContract.View {
    private VideoListContract.Presenter mPresenter;
    private SwipeRefreshLayout          refreshLayout;
    private MultiStateHelper            multiStateHelper;
    private RecyclerView                recyclerView;
    private VideoListAdapter            mAdapter;

    private OnNumChangeListener mOnNumChangeListener;
    private int                 mLevelId;

    /**
     * Keeping levelId in the arguments bundle lets it survive the system recreating the fragment.
     */
    public static VideoListFragment newInstance(int levelId) {
        Bundle bundle = new Bundle();
        bundle.putInt("levelId", levelId);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional; when the host does not implement it the field stays null and
        // refreshSucceed skips the call.
        if (context instanceof OnNumChangeListener) {
            mOnNumChangeListener = (OnNumChangeListener) context;
        }

        // The fragment must be created through newInstance, since this reads the arguments it
        // sets.
        mLevelId = getArguments().getInt("levelId");
        // The instance is not stored here; the presenter's constructor registers itself through
        // setPresenter.
        new VideoListPresenter(this, mLevelId);
        UmengUtils.pageVideoList(getActivity(),mLevelId);

    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MultiStateView multiStateView = view.findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        //下拉刷新
        ThemeUtils.configSwipeRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(() -> mPresenter.refresh());

        mAdapter = new VideoListAdapter(getActivity(), VideoListContract.PAGE_SIZE);
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadMore(), recyclerView);
        recyclerView.setAdapter(mAdapter);
        // Two columns match the span lookup below, which returns 2 for the footer, and the
        // Divider's parity rule.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(mAdapter.getItemDecoration(getActivity()));
        // The footer type LOADING_VIEW spans both columns; ordinary items take one.
        mAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            int viewType = mAdapter.getItemViewType(position);
            if (viewType != BaseQuickAdapter.LOADING_VIEW) {
                return 1;
            } else {
                return 2;
            }
        });

        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            Album album = mAdapter.getItem(position);
            VideoListActivity.quickStart(getActivity(), album);
        });
        // Progress is shown until refreshSucceed or refreshFailure switches to content or the
        // empty state.
        multiStateHelper.showProgress();
        mPresenter.refresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnNumChangeListener = null;
        // The presenter clears its view reference and cancels the request, so a late response does
        // not reach this detached fragment.
        mPresenter.onDestroy();
    }


    @Override
    public void refreshSucceed(ViewVideoPage data) {
        refreshLayout.setRefreshing(false);
        if (mOnNumChangeListener != null) {
            mOnNumChangeListener.change(data.getTotal());
        }
        mAdapter.refresh(data);
        // Checked after the adapter has taken the new page, so an empty page shows the empty state
        // with a retry that shows progress and refreshes again.
        if (mAdapter.getData().isEmpty()) {
            multiStateHelper.showEmpty("没有视频课程", view -> {
                multiStateHelper.showProgress();
                mPresenter.refresh();
            });
        } else {
            multiStateHelper.showContent();
        }
    }

    @Override
    public void refreshFailure(String msg) {
        refreshLayout.setRefreshing(false);
        // Without loaded data the failure message fills the empty state with a retry; with
        // existing data the list stays and the message appears as a toast.
        if (mAdapter.getData().isEmpty()) {
            //显示网络异常
            multiStateHelper.showEmpty(msg, view -> {
                multiStateHelper.showProgress();
                mPresenter.refresh();
            });
        } else {
            showTaostCenter(msg);
        }
    }

    @Override
    public void loadMoreSucceed(ViewVideoPage data) {
        mAdapter.loadMore(data);
    }

    @Override
    public void loadMreFailure(String msg) {
        // The message is dropped; the footer switches to its load-failed state.
        mAdapter.loadMoreFail();
    }

    @Override
    public void setPresenter(VideoListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
