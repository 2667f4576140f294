/*
 * Shows the home page's pending-exercise card: a title with a count and one inflated row per
 * exercise, inside a multi-state container that switches between progress, content, empty and
 * error. Data arrives two ways. The parent fragment's HomapageViewModel pushes an ExerciseList
 * through LiveData, and the presenter fetches again when an ExerciseStateEvent is posted or the
 * error state's retry is tapped. Both paths end in getSucceed, which rebuilds the rows from
 * scratch. EventBus registration and the presenter's lifetime are tied to the view, from
 * onViewCreated to onDestroyView.
 */
package com.veldanix.youth.ui.homepage.exercise;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.StateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.ExerciseList;
import com.veldanix.youth.model.event.ExerciseStateEvent;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.ui.exercise.list.ExerciseListActivity;
import com.veldanix.youth.ui.homepage.HomapageViewModel;
import com.veldanix.youth.utils.AppDtaUtils;
import com.veldanix.youth.utils.UmengUtils;
import com.veldanix.youth.widget.HomapageMultiStateHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExerciseFragment extends BaseFragment implements ExerciseContract.View {
    private ExerciseContract.Presenter mPresenter;
    private ViewGroup contentLayout;// 添加具体数据的父布局
    private TextView tvTitleNum;// 标题后面的数量显示
    /**
     * Holds the HomapageMultiStateHelper built over the layout's MultiStateView; every state
     * change in this fragment goes through it.
     */
    private StateHelper multiStateHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The ExercisePresenter constructor calls setPresenter(this), so constructing it is enough
        // to fill mPresenter.
        mPresenter = new ExercisePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds a second presenter, which replaces the one from onAttach as mPresenter; this is
        // the one onDestroyView later destroys.
        mPresenter = new ExercisePresenter(this);
        // The ViewModel is scoped to the parent fragment, so any child of that parent asking for
        // HomapageViewModel gets this same instance and its loaded data.
        HomapageViewModel homapageViewModel = ViewModelProviders.of(getParentFragment()).get(HomapageViewModel.class);
        homapageViewModel.exerciseListMutableLiveData.observe(getViewLifecycleOwner(), new Observer<ExerciseList>() {
            @Override
            public void onChanged(@Nullable ExerciseList exerciseList) {
                // Observed with the view lifecycle owner, so updates stop after onDestroyView and
                // never add rows to a detached layout.
                getSucceed(exerciseList.getTotal(), exerciseList.getItems());
            }
        });
        MultiStateView multiStateView = view.findViewById(R.id.multiStateView);
        multiStateHelper = new HomapageMultiStateHelper(multiStateView);
        tvTitleNum = view.findViewById(R.id.tv_title_num);
        contentLayout = view.findViewById(R.id.layout_content);
        view.findViewById(R.id.btn_more).setOnClickListener(v -> {
                    ExerciseListActivity.quickStart(v.getContext());
                    // Sets the static source marker on ExerciseListActivity and reports the same
                    // 1020 to UmengUtils.
                    ExerciseListActivity.PAGE_COME_FORM = 1020;
                    UmengUtils.pageEnterHomeworkList(getActivity(), 1020);
                }
        );
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);

    }

    /**
     * Runs on the main thread because it touches views: it shows the progress state, then asks the
     * presenter to fetch again, with the result coming back through getSucceed or getFailure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exerciseStateChange(ExerciseStateEvent event) {
        multiStateHelper.showProgress();
        mPresenter.get();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the presenter's view reference and cancels its task, so a fetch finishing later
        // does not call back into this fragment.
        mPresenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(ExerciseContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getSucceed(int total, List<Exercise> items) {
        // Clears the old rows first, so repeated results replace the list instead of appending to
        // it.
        contentLayout.removeAllViews();
        // A null or empty list shows the empty state and a title without a count, whatever total
        // says.
        if (items == null || items.isEmpty()) {
            multiStateHelper.showEmpty("暂无待完成的练习哦!");
            tvTitleNum.setText("待完成练习");
        } else {
            multiStateHelper.showContent();
            // The title uses the reported total, which can differ from the number of rows drawn;
            // e.g. total 8 with 3 items shows 8 in the title and 3 rows.
            tvTitleNum.setText(getString(R.string.homepage_exercise_total, total));
            if (items != null) {
                for (final Exercise exercise : items) {
                    contentLayout.addView(getView(exercise));
                }
            }
        }
    }

    /**
     * Inflates one exercise row with no parent, wires its button to open that exercise, and fills
     * in the cover, the name and the start-time text.
     */
    private View getView(Exercise exercise) {
        View view = getLayoutInflater().inflate(R.layout.item_homepage_exercise, null);
        ImageView ivCover = view.findViewById(R.id.iv_cover);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvData = view.findViewById(R.id.tv_data);
        view.findViewById(R.id.btn_go_do).setOnClickListener(v -> {
            ExerciseActivity.quickStart(v.getContext(), exercise);
        });
        // Loads the logo cropped to a circle; the default picture shows while loading, when the
        // logo is null, and when loading fails.
        Glide.with(ivCover)
                .load(exercise.getLogo())
                .circleCrop()
                .placeholder(R.drawable.pic_exercise_default)
                .fallback(R.drawable.pic_exercise_default)
                .error(R.drawable.pic_exercise_default)
                .into(ivCover);
        tvName.setText(exercise.getName());
        // Formats the start-time string from the exercise's description time after passing it
        // through AppDtaUtils.removeTime.
        tvData.setText(getString(R.string.exercise_begin_time, AppDtaUtils.removeTime(Exercise.getDescriptionTime(exercise))));
        return view;
    }

    @Override
    public void getFailure(String message) {
        // Shows the error message with a retry action that returns to progress and fetches again,
        // the same path an ExerciseStateEvent takes.
        multiStateHelper.showErrorState(message, v -> {
            multiStateHelper.showProgress();
            mPresenter.get();
        });
    }

}
