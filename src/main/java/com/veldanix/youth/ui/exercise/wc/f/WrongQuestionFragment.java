/*
 * Shows the wrong-question list, or its history, in a pull-to-refresh RecyclerView, acting as the
 * view side of a WQContract presenter. The history flag comes from the arguments and picks which
 * task the presenter loads from. onViewCreated shows a progress state and calls get, and the
 * presenter answers through getSucceed or getFailure, which switch between content, empty and
 * error states. In the non-history list, a CorrectCompleteEvent on EventBus triggers a reload, and
 * detaching the history list asks the host to go back to the notebook.
 */
package com.veldanix.youth.ui.exercise.wc.f;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.utils.ThemeUtils;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.exercise.WrongQuestion;
import com.veldanix.youth.model.event.CorrectCompleteEvent;
import com.veldanix.youth.network.taskimp.exercise.GetWrongQuestionBookTask;
import com.veldanix.youth.network.taskimp.exercise.GetWrongQuestionHistroyTask;
import com.veldanix.youth.ui.exercise.wc.OnNavigationListener;
import com.veldanix.youth.ui.exercise.wc.WQContract;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WrongQuestionFragment extends BaseFragment implements WQContract.View {

    private OnNavigationListener mOnNavigationListener;

    private WQContract.Presenter mPresenter;

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout refreshLayout;


    private WrongQuestionAdapter mAdapter;

    private MultiStateHelper multiStateHelper;

    private boolean isHistroy = false;

    /**
     * The presenter registers itself on the fragment through setPresenter, so mPresenter is set
     * before onAttach uses it; a fragment recreated by the system gets its presenter in onAttach.
     */
    public static WrongQuestionFragment newInstance(boolean isHistory) {
        WrongQuestionFragment fragment = new WrongQuestionFragment();
        if (isHistory) {
            new WrongQuestionPresenter(fragment, new GetWrongQuestionHistroyTask());
        } else {
            new WrongQuestionPresenter(fragment, new GetWrongQuestionBookTask());
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("history", isHistory);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host is kept as navigator only if it implements OnNavigationListener; otherwise the
        // field stays null and onDetach skips it.
        if (context instanceof OnNavigationListener) mOnNavigationListener = (OnNavigationListener) context;
        // Arguments are expected from newInstance, and this flag also decides which task a
        // recreated presenter gets below.
        isHistroy = getArguments().getBoolean("history");
        if (mPresenter == null) {
            new WrongQuestionPresenter(this, isHistroy ? new GetWrongQuestionHistroyTask() : new GetWrongQuestionBookTask());
        }
        // attach sets the view again, so the presenter from newInstance or from the line above
        // points at this instance.
        mPresenter.attach(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wrong_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the history flag so lesson taps start exercises in the matching
        // mode.
        mAdapter = new WrongQuestionAdapter(getContext(),isHistroy);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(mAdapter.getDivider());

        ThemeUtils.configSwipeRefreshLayout(refreshLayout);

        refreshLayout.setOnRefreshListener(() -> {
            mPresenter.get();
        });

        // The inflated root must be a MultiStateView, because it is cast here to drive the
        // progress, content, empty and error states.
        multiStateHelper = new MultiStateHelper((MultiStateView) view);
        multiStateHelper.showProgress();
        mPresenter.get();

        // Registered only once the views exist, because the event handler uses multiStateHelper.
        // onDestroyView unregisters it, keeping the pair balanced across view recreation.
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
        // Detaching the history list sends the host back to the notebook.
        if (isHistroy && mOnNavigationListener != null)
            mOnNavigationListener.backToNotebook();
        mOnNavigationListener = null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    public void correctCompleteEvent(CorrectCompleteEvent event) {
        // After a correction only the current wrong list reloads; the history list is left as it
        // is.
        if (!isHistroy) {
            multiStateHelper.showProgress();
            mPresenter.get();
        }
    }

    @Override
    public void getSucceed(List<WrongQuestion> wrongQuestions) {
        // Stops the refresh spinner on every result, whether or not the load came from a swipe.
        refreshLayout.setRefreshing(false);
        // An empty result shows the empty state with a retry action and leaves the adapter's
        // earlier rows untouched.
        if (wrongQuestions == null || wrongQuestions.isEmpty()) {
            multiStateHelper.showEmpty("没有错题", v -> {
                multiStateHelper.showProgress();
                mPresenter.get();
            });
            return;
        }
        multiStateHelper.showContent();
        mAdapter.setData(wrongQuestions);
    }

    @Override
    public void getFailure(String error) {
        refreshLayout.setRefreshing(false);
        // If rows are already on screen, the error appears only as a toast and the old list stays.
        // If there are none, the error state with retry replaces the list.
        if (mAdapter.isEmpty()) {
            multiStateHelper.showErrorState(error, v -> {
                multiStateHelper.showProgress();
                mPresenter.get();
            });
        } else {
            showToast(error);
        }
    }

    @Override
    public void setPresenter(WQContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
