/*
 * Shows one set of exercises, completed or not by the type argument, in a swipe-to-refresh list
 * that pages in more rows on scroll. onAttach builds the presenter, whose constructor hands itself
 * back through setPresenter, so every later use of mPresenter depends on that order.
 * Pull-to-refresh, loadData, a retry tap and any ExerciseStateEvent all call refresh, whose result
 * replaces the rows; reaching the list end calls loadMore, whose result is appended. A
 * MultiStateHelper switches between progress, content, empty and error screens by whether the
 * adapter holds any rows.
 */
package com.veldanix.youth.ui.exercise.list.f;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanix.meten_base.BaseLazyFragment;
import com.veldanix.meten_base.utils.ThemeUtils;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.event.ExerciseStateEvent;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.exercise.list.ExerciseListActivity;
import com.veldanix.youth.ui.exercise.list.ExerciseListAdapter;
import com.veldanix.youth.utils.UmengUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExerciseListFragment extends BaseLazyFragment
        implements ExerciseListContract.View {

    private RecyclerView recyclerView;
    private ExerciseListContract.Presenter mPresenter;
    private ExerciseListAdapter mAdapter;
    private String mEmptyMsg;
    private SwipeRefreshLayout refreshLayout;
    private int type;
    private MultiStateHelper multiStateHelper;

    /**
     * Passes the type through the arguments bundle so onAttach can read it back, also after the
     * system recreates the fragment.
     */
    public static ExerciseListFragment newInstance(int type) {
        ExerciseListFragment fragment = new ExerciseListFragment();
        Bundle data = new Bundle();
        data.putInt("type", type);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        type = getArguments().getInt("type");
        // type 1 lists completed exercises
        if (type != 1)
            mEmptyMsg = "没有未完成的作业";
        else
            mEmptyMsg = "没有已完成的作业";
        // The new presenter is not stored here; its constructor calls setPresenter, which fills
        // mPresenter. Each attach builds a fresh presenter, and onDetach destroys it.
        new ExerciseListPresenter(this, type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise_list, container, false);
    }

    @Override
    protected void onViewInit(View view, Bundle savedInstanceState) {
        super.onViewInit(view, savedInstanceState);

        MultiStateView multiStateView = view.findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);

        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        ThemeUtils.configSwipeRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(() -> mPresenter.refresh());

        mAdapter = new ExerciseListAdapter(ExerciseListContract.PAGE_SIZE);
        mAdapter.setOnLoadMoreListener(() -> mPresenter.loadMore(), recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            Exercise exercise = mAdapter.getItem(position);
            ExerciseActivity.quickStart(getActivity(), exercise);
            // The analytics event and the source page stored for ExerciseActivity follow the same
            // type split as the empty message.
            if (type == 1) {
                UmengUtils.btnHomeworkDone(getActivity(), exercise.getLessonId());
                ExerciseActivity.pageComeFrom = ExerciseListActivity.getCompleteFromPage();
            } else {
                UmengUtils.btnHomeworkUndone(getActivity(), exercise.getLessonId());
                ExerciseActivity.pageComeFrom = ExerciseListActivity.getUnCompleteFromPage();
            }
        });
        // Registered here and unregistered in onDestroyView, so events only trigger refreshes
        // while the view and its state helper exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the presenter's view reference and cancels its task, so a reply arriving after
        // this point is dropped by the presenter's null checks.
        mPresenter.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exerciseStateChange(ExerciseStateEvent event) {
        // An exercise's state changed, so the list reloads from page one behind the progress
        // screen.
        multiStateHelper.showProgress();
        mPresenter.refresh();
    }

    @Override
    protected void loadData() {
        super.loadData();
        multiStateHelper.showProgress();
        mPresenter.refresh();
    }

    @Override
    public void refreshSucceed(List<Exercise> exercises) {
        refreshLayout.setRefreshing(false);
        // The empty check reads the adapter after its data is replaced, so an empty first page
        // shows the empty screen, whose tap runs refresh again.
        mAdapter.refresh(exercises);
        if (mAdapter.getData().isEmpty()) {
            multiStateHelper.showEmpty(mEmptyMsg, v -> {
                multiStateHelper.showProgress();
                mPresenter.refresh();
            });
        } else {
            multiStateHelper.showContent();
        }
    }

    @Override
    public void refreshFailure(String message) {
        refreshLayout.setRefreshing(false);
        // With rows already shown, a failed refresh keeps them and only shows a toast; with none,
        // the error screen offers a retry.
        if (mAdapter.getData().isEmpty()) {
            multiStateHelper.showErrorState(message, v -> {
                multiStateHelper.showProgress();
                mPresenter.refresh();
            });
        } else {
            showTaostCenter(message);
        }
    }

    @Override
    public void loadMoreSucceed(List<Exercise> exercises) {
        mAdapter.loadMore(exercises);
    }

    @Override
    public void loadMoreFailure(String message) {
        // The message is not used; the adapter is told the page failed, and since the presenter's
        // index did not advance, loading again asks for the same page.
        mAdapter.loadMoreFail();
    }

    @Override
    public void setPresenter(ExerciseListContract.Presenter presenter) {
        mPresenter = presenter;
    }


}
