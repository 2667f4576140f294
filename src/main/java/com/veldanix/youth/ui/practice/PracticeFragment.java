/*
 * Hosts the practice page. In onCreate it creates the presenter, which registers itself through
 * setPresenter, and creates the adapter. The layout is then wired to a two-span grid that uses the
 * adapter's span lookup and item decoration. A progress state shows and the first load starts.
 * Presenter callbacks come back in order: banners are stored, then the audio list is committed,
 * and a failure shows an error state with a retry. Pull-to-refresh calls the same load, and it is
 * enabled only while the app bar is fully expanded.
 */
package com.veldanix.youth.ui.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.utils.ThemeUtils;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.Banner;

import java.util.List;

public class PracticeFragment extends BaseFragment implements PracticeContract.View {
    private PracticeContract.Presenter mPresenter;
    private MultiStateHelper multiStateHelper;
    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout mAppBarLayout;
    private RecyclerView mRecyclerView;
    private PracticeAdapter mAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not kept here: the constructor calls setPresenter, which is what fills
        // mPresenter.
        new PracticePresenter(this);
        // Created once in onCreate, so the same adapter is attached to whichever RecyclerView
        // onViewCreated finds.
        mAdapter = new PracticeAdapter(getActivity());
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_practice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MultiStateView multiStateView = view.findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mAppBarLayout = view.findViewById(R.id.appbar);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        ThemeUtils.configSwipeRefreshLayout(refreshLayout);

        //仅在AppBar完全展开时允许下拉刷新
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // A vertical offset of 0 means the app bar is fully expanded, and any other offset
            // means it is at least partly collapsed.
            if (verticalOffset == 0) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }
        });
        refreshLayout.setOnRefreshListener(() -> mPresenter.get());
        // Two spans match getSpanSize, which returns 2 for full-width rows and 1 for audio cells.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getSpanSize(position);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(mAdapter.getDecoration(getActivity()));
        // The progress state stays until the first presenter callback switches to content or
        // error.
        multiStateHelper.showProgress();
        mPresenter.get();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter drops its view reference and cancels the task, so a result that arrives
        // later does not reach this fragment.
        mPresenter.onDestroy();
    }

    @Override
    public void getBannerSucceed(List<Banner> banners) {
        refreshLayout.setRefreshing(false);
        multiStateHelper.showContent();
        mAdapter.setBanner(banners);
    }

    @Override
    public void getHotAlbumSucceed(List<Audio> audios) {
        mAdapter.setAudio(audios);
        mAdapter.commit();
        // Runs after commit and posts its change, so the header's audio label is hidden when the
        // list is empty and shown otherwise.
        mAdapter.setAudioVisable(audios.size() == 0);

    }

    @Override
    public void getFailure(String msg) {
        refreshLayout.setRefreshing(false);
        // The retry action switches back to progress and repeats the same load.
        multiStateHelper.showErrorState(msg,v -> {
            multiStateHelper.showProgress();
            mPresenter.get();
        });

    }


    @Override
    public void setPresenter(PracticeContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
