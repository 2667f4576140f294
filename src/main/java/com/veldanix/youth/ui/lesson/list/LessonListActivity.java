/*
 * Pages through the student's past lessons in a RecyclerView with pull-to-refresh and load-more.
 * Each row is bound by LessonViewHolder and opens LessonDetailsActivity on tap. refresh fetches
 * page 1 and replaces the data, loadMore fetches page mPageIndex and appends it, and both call
 * endOrComplete to keep load-more open or close it. A MultiStateHelper shows progress, content,
 * empty or error states. Errors take over the screen only when no rows are shown; otherwise they
 * appear as a toast or in the load-more footer.
 */
package com.veldanix.youth.ui.lesson.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldanix.meten_base.BaseActivity;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.utils.ThemeUtils;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.LessonList;
import com.veldanix.youth.model.entity.lesson.Lesson;
import com.veldanix.youth.network.task.lesson.GetLessonTask;
import com.veldanix.youth.network.taskimp.lesson.GetLessonTaskImp;
import com.veldanix.youth.ui.adapter.LessonViewHolder;
import com.veldanix.youth.ui.lesson.details.LessonDetailsActivity;
import com.veldanix.youth.utils.UmengUtils;

import java.util.List;

/**
 * 历史课程列表(GetLessonTaskImp，分页)，点击进入课程详情。
 */
public class LessonListActivity extends BaseActivity {

    public static final int PAGE_SIZE = 20;

    private GetLessonTask mTask;
    private MultiStateHelper multiStateHelper;
    private SwipeRefreshLayout refreshLayout;
    private Adapter mAdapter;
    /**
     * 下一次加载更多的页码，第1页属于刷新
     */
    private int mPageIndex = 1;

    public static void quickStart(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LessonListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_list);
        setBackToolbar();

        mTask = new GetLessonTaskImp();
        MultiStateView multiStateView = findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);
        refreshLayout = findViewById(R.id.refreshLayout);
        ThemeUtils.configSwipeRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(this::refresh);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new Adapter();
        // Load-more is bound to this RecyclerView, and the adapter's footer shows its state.
        mAdapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Lesson lesson = mAdapter.getItem(position);
            LessonDetailsActivity.quickStart(this, lesson);
            // Counts the visit to the lesson's details; the last argument is -1 here.
            UmengUtils.pageEnterCourseDetails(this, lesson.getId(), -1);
        });

        // The full-screen spinner is used only for the first load; pull-to-refresh uses the
        // layout's own spinner.
        multiStateHelper.showProgress();
        refresh();
    }

    private void refresh() {
        mTask.get(1, PAGE_SIZE, true, new OnResultListener<LessonList>() {
            @Override
            public void onSuccess(LessonList response) {
                // Stops the pull spinner whatever started the refresh.
                refreshLayout.setRefreshing(false);
                mPageIndex = 2;
                List<Lesson> lessons = response == null ? null : response.getItems();
                mAdapter.setNewData(lessons);
                endOrComplete(lessons);
                // Checks the adapter's data after the replacement, so a null or empty page 1 shows
                // the empty state with a retry.
                if (mAdapter.getData().isEmpty()) {
                    multiStateHelper.showEmpty("暂无课程哦!", v -> {
                        multiStateHelper.showProgress();
                        refresh();
                    });
                } else {
                    multiStateHelper.showContent();
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                refreshLayout.setRefreshing(false);
                // When rows are already shown, a failed refresh keeps them and only shows a toast.
                if (mAdapter.getData().isEmpty()) {
                    multiStateHelper.showErrorState(error.getMessage(), v -> {
                        multiStateHelper.showProgress();
                        refresh();
                    });
                } else {
                    showToast(error.getMessage());
                }
            }
        });
    }

    private void loadMore() {
        mTask.get(mPageIndex, PAGE_SIZE, new OnResultListener<LessonList>() {
            @Override
            public void onSuccess(LessonList response) {
                mPageIndex++;
                List<Lesson> lessons = response == null ? null : response.getItems();
                mAdapter.addData(lessons);
                endOrComplete(lessons);
            }

            @Override
            public void onFailure(NetworkError error) {
                // The footer switches to its failed state and mPageIndex stays as it was.
                mAdapter.loadMoreFail();
            }
        });
    }

    /**
     * 不满一页即没有更多
     */
    private void endOrComplete(List<Lesson> lessons) {
        // With PAGE_SIZE 20, a page of 20 rows keeps load-more open, while 12 rows or null end it.
        if (lessons == null || lessons.size() < PAGE_SIZE) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The single task serves both refresh and loadMore, so one cancel covers both.
        mTask.cancel();
    }

    static class Adapter extends BaseQuickAdapter<Lesson, BaseViewHolder> {

        Adapter() {
            super(R.layout.item_homepage_lesson);
        }

        @Override
        protected void convert(BaseViewHolder helper, Lesson lesson) {
            // Builds a new LessonViewHolder over the row's view on each bind, with the same
            // binding the details header uses.
            new LessonViewHolder(helper.itemView).bind(lesson);
        }
    }
}
