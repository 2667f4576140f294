/*
 * Renders the recent-lessons block as a stack of inflated rows, switching its own state view
 * between content, empty and error. The list normally arrives through the parent fragment's view
 * model, filled by the parent's combined request. The section's own presenter, created in
 * onAttach, is asked for lessons only when the error retry is tapped. Both paths end in
 * getSucceed, which rebuilds every row from scratch.
 */
package com.veldanix.youth.ui.homepage.course;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.StateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.lesson.Lesson;
import com.veldanix.youth.ui.adapter.LessonViewHolder;
import com.veldanix.youth.ui.homepage.HomapageViewModel;
import com.veldanix.youth.ui.lesson.details.LessonDetailsActivity;
import com.veldanix.youth.ui.lesson.list.LessonListActivity;
import com.veldanix.youth.utils.UmengUtils;
import com.veldanix.youth.widget.HomapageMultiStateHelper;

import java.util.List;

public class RecentlyCourseFragment extends BaseFragment implements RecentlyCourseContract.View {
    private RecentlyCourseContract.Presenter mPresenter;


    private ViewGroup mLayoutContent;

    private StateHelper multiStateHelper;

    private MultiTransformation multiTransformation;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        new RecentlyCoursePresenter(this);
        // Built once and reused for every row: center-crop first, then rounded corners with the
        // resource radius in pixels.
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.lesson_cover_radius);
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        multiTransformation = new MultiTransformation(new CenterCrop(),roundedCorners);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recently_course,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With the parent as owner this is the same instance the home page posts into, so each
        // home request's lesson part arrives here.
        HomapageViewModel model = ViewModelProviders.of(getParentFragment())
                .get(HomapageViewModel.class);
        model.lessonListMutableLiveData.observe(getViewLifecycleOwner(), lessonList -> {
            // A null list is passed on as null and shown as the empty state.
            getSucceed(lessonList == null ? null : lessonList.getItems());
        });
        MultiStateView multiStateView = view.findViewById(R.id.multiStateView);
        multiStateHelper = new HomapageMultiStateHelper(multiStateView);

        mLayoutContent = view.findViewById(R.id.layout_content);

        view.findViewById(R.id.btn_more).setOnClickListener(v -> {
            LessonListActivity.quickStart(getActivity());
            UmengUtils.pageEnterHistoryCoursesList(getActivity());
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view and cancels the section's own request.
        mPresenter.onDestroy();
    }

    @Override
    public void getSucceed(List<Lesson> lessons) {
        // Old rows are removed first, so two updates of three lessons still leave three rows, not
        // six.
        mLayoutContent.removeAllViews();
        if (lessons == null || lessons.isEmpty()) {
            multiStateHelper.showEmpty("暂无最近课程哦!");
            return;
        }
        multiStateHelper.showContent();
        for (Lesson lesson : lessons) {
            View view = getView(lesson);
            mLayoutContent.addView(view);
        }
    }

    private View getView(final Lesson lesson) {
        // Inflated without a parent; getSucceed attaches it with addView.
        View view = getLayoutInflater().inflate(R.layout.item_homepage_lesson, null);
        LessonViewHolder holder = new LessonViewHolder(view);
        // The default picture shows while loading, on error, and when the logo is null.
        Glide.with(this)
                .load(lesson.getLevelLogo())
                .placeholder(R.drawable.pic_exercise_default)
                .error(R.drawable.pic_exercise_default)
                .fallback(R.drawable.pic_exercise_default)
                .transform(multiTransformation)
                .into(holder.ivCover);

        holder.tvName.setText(Lesson.getTitle(lesson));
        // Without a teacher, the avatar and teacher name keep what the inflated layout holds.
        if (lesson.getTeacher() != null) {
            Glide.with(this)
                    .load(lesson.getTeacher().getProfilePhoto())
                    .placeholder(R.drawable.profile_default)
                    .fallback(R.drawable.profile_default)
                    .error(R.drawable.profile_default)
                    .into(holder.ivProfile);
            holder.tvTeacherName.setText(getString(R.string.userName,lesson.getTeacher().getCnName(),lesson.getTeacher().getEnName()));
        }
        holder.tvData.setText(lesson.getAttendStartTime());
        holder.tvLevelName.setText(lesson.getLevelName() + "级别");
        // Attend status 1 checks the toggle; any other value unchecks it.
        holder.tbPresent.setChecked(lesson.getAttendStatus() == 1);

        // Captures this row's lesson, opening its details and recording the entry with its id.
        view.setOnClickListener(v -> {
            LessonDetailsActivity.quickStart(getActivity(), lesson);
            UmengUtils.pageEnterCourseDetails(getActivity(), lesson.getId(), 1031);

        });
        return view;
    }

    /**
     * 获取失败，会回调com.meten.meten_base.widget.status.StateHelper的showErrorState方法
     *
     * @param message
     */
    @Override
    public void getFailure(String message) {
        // Retry shows loading and uses the presenter's own request, whose result goes straight to
        // getSucceed, not through the view model.
        multiStateHelper.showErrorState(message,view -> {
            multiStateHelper.showProgress();
            mPresenter.get();
        });
    }

    @Override
    public void setPresenter(RecentlyCourseContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
