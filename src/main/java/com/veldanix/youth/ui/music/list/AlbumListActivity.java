/*
 * Shows albums in a two-column grid that pages through the presenter. The first page loads on
 * start and on pull-to-refresh, and later pages load when the adapter's load-more trigger fires.
 * Refresh results replace the list and decide between the empty state and the content, while
 * load-more results are appended and the adapter decides whether more pages remain. A failed
 * refresh shows a full-screen error only when nothing is listed yet; otherwise the list stays and
 * a toast reports it, while a failed load-more puts the adapter's footer into its failed state.
 */
package com.veldanix.youth.ui.music.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanix.meten_base.BaseActivity;
import com.veldanix.meten_base.utils.ThemeUtils;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.album.Album;

import java.util.List;

public class AlbumListActivity extends BaseActivity implements AlbumListContract.View {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AlbumListAdapter mAdapter;
    private MultiStateHelper multiStateHelper;
    private AlbumListContract.Presenter mPresenter;

    public static void quickStart(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AlbumListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);

        // The constructor calls setPresenter, which fills mPresenter before the listeners below
        // can use it.
        new AlbumListPresenter(this);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        getSupportActionBar().setTitle("");

        //contentview
        MultiStateView multiStateView = findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);
        refreshLayout = findViewById(R.id.refreshLayout);
        ThemeUtils.configSwipeRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(() -> mPresenter.refresh());

        recyclerView = findViewById(R.id.recyclerView);
        // The grid has two columns, and the adapter's Divider relies on this when it splits even
        // and odd positions into left and right cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter gets the same PAGE_SIZE that the presenter requests, so it can tell a full
        // page from the last one.
        mAdapter = new AlbumListAdapter(this, AlbumListContract.PAGE_SIZE);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(mAdapter.getDivider(this));
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadMore(), recyclerView);

        multiStateHelper.showProgress();
        mPresenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void refreshSuccced(List<Album> albumList) {
        // Stops the pull-to-refresh spinner whether the refresh came from a swipe or from
        // onCreate.
        refreshLayout.setRefreshing(false);
        mAdapter.refresh(albumList);
        // Emptiness is read from the adapter after it has taken the new page, not from the
        // argument.
        if (mAdapter.getData().isEmpty()) {
            multiStateHelper.showEmpty("没有专辑", view -> {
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
        // If albums are already listed, a failed refresh keeps them and only shows a toast. If the
        // list is empty, the error state appears with a retry.
        if (mAdapter.getData().isEmpty()) {
            multiStateHelper.showErrorState(msg, view -> {
                multiStateHelper.showProgress();
                mPresenter.refresh();
            });
        } else {
            showToast(msg);
        }
    }

    @Override
    public void loadMoreSucceed(List<Album> albumList) {
        mAdapter.loadMore(albumList);
    }

    @Override
    public void loadMoreFailure(String msg) {
        // The message is not shown; instead, the adapter's load-more footer switches to its failed
        // state.
        mAdapter.loadMoreFail();
    }

    @Override
    public void setPresenter(AlbumListContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
