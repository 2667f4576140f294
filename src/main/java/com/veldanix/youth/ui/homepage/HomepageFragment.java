/*
 * Hosts the home page. It shows a loading state, asks its presenter for all home data in one
 * request, and hands each part to child fragments through a view model shared with them. The
 * presenter is built in onAttach and registers itself through setPresenter, so it exists before
 * onViewCreated fires the first request. Pull-to-refresh and the error retry both repeat the same
 * request, and either outcome ends the refresh spinner and sets the page state.
 */
package com.veldanix.youth.ui.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.utils.ThemeUtils;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.model.entity.LearnProgress;
import com.veldanix.youth.model.entity.LessonList;
import com.veldanix.youth.ui.homepage.course.RecentlyCourseFragment;
import com.veldanix.youth.ui.homepage.exercise.ExerciseFragment;
import com.veldanix.youth.ui.homepage.preogress.LearingProgressFragment;

import java.util.List;

/**
 * 首页
 * 分为3块
 */
public class HomepageFragment extends BaseFragment implements HomapageContract.View {

    private SwipeRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    private HomapageContract.Presenter mPresenter;

    private HomapageViewModel homapageViewModle;
    private MultiStateHelper multiStateHelper;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The presenter's constructor calls setPresenter on this fragment, and that is the only
        // place mPresenter is assigned.
        new HomepagePresenter(this);

        // Scoped to this fragment, so a child asking with this fragment as owner gets this same
        // instance and sees the values posted below.
        homapageViewModle = ViewModelProviders.of(this)
                .get(HomapageViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homepage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        appBarLayout = view.findViewById(R.id.appbar);
        ThemeUtils.configSwipeRefreshLayout(refreshLayout);
        //使用fragment 分别承载三个层的逻辑

        MultiStateView multiStateView = view.findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);

        // 只有AppBar完全展开时才允许下拉刷新
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBar, verticalOffset) -> {
            // Offset 0 means the bar is fully expanded. Any scroll makes it nonzero and turns the
            // pull gesture off.
            if (verticalOffset == 0) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }

        });

        // A pull repeats the full request without the progress state. getSucceed or getFailure
        // stops the spinner.
        refreshLayout.setOnRefreshListener(() -> {
            mPresenter.get();

        });

        // Each section gets its own container. The lesson section reads its list from the shared
        // view model rather than fetching.
        getChildFragmentManager().beginTransaction().
                replace(R.id.layout_progress, new LearingProgressFragment()).commit();
        getChildFragmentManager().beginTransaction().
                replace(R.id.layout_exercise, new ExerciseFragment()).commit();
        getChildFragmentManager().beginTransaction().
                replace(R.id.layout_lesson, new RecentlyCourseFragment()).commit();

        // The loading state stays until getSucceed or getFailure replaces it.
        multiStateHelper.showProgress();
        mPresenter.get();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view and cancels the request, so a late reply touches nothing.
        mPresenter.onDestroy();
    }

    @Override
    public void getSucceed() {
        refreshLayout.setRefreshing(false);

        multiStateHelper.showContent();
    }

    @Override
    public void showLearnProgress(List<LearnProgress> list) {
        // postValue delivers on the main thread later. LiveData keeps the latest value, so a child
        // that starts observing afterwards still receives it.
        homapageViewModle.learnProgressMutableLiveData.postValue(list);
    }

    @Override
    public void showExercise(ExerciseList exerciseList) {
        homapageViewModle.exerciseListMutableLiveData.postValue(exerciseList);
    }

    @Override
    public void showLesson(LessonList lessonList) {
        homapageViewModle.lessonListMutableLiveData.postValue(lessonList);
    }

    @Override
    public void getFailure(String message) {
        // A failure also ends a pull's refresh; the retry button shows progress again and repeats
        // the whole home page request.
        refreshLayout.setRefreshing(false);
        multiStateHelper.showErrorState(message, view -> {
            multiStateHelper.showProgress();
            mPresenter.get();
        });
    }

    @Override
    public void setPresenter(HomapageContract.Presenter presenter) {
        mPresenter = presenter;
    }

}
