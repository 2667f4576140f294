/*
 * Lists one card per learning level in a vertical LinearLayout, with the card of the level named
 * by the activity's levelId extra selected. The fragment creates a ProgressPresenter on attach and
 * asks it for data once its view exists. The presenter answers through getSucceed or getFailure
 * and is told to stop on detach.
 */
package com.veldanix.youth.ui.homepage.preogress;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.LearnProgress;

import java.util.List;

/**
 * 学习地图: the card of each of the student's levels, as on 课程, one under another; the level
 * the screen was opened for (its "levelId") is selected.
 */
public class LearningMapFragment extends BaseFragment implements ProgressContract.View {

    private ProgressContract.Presenter mPresenter;
    private LinearLayout llLevels;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mPresenter is assigned only through setPresenter, and onViewCreated calls get on it.
        // This presenter therefore has to hand itself back through setPresenter before then.
        new ProgressPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_learning_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llLevels = view.findViewById(R.id.ll_levels);
        mPresenter.get();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter.onDestroy();
    }

    @Override
    public void setPresenter(ProgressContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getSucceed(List<LearnProgress> learnProgresses) {
        if (null == learnProgresses) {
            return;
        }
        // Without the extra, levelId is -1 and no card is selected unless a level id is itself -1.
        int levelId = getActivity().getIntent().getIntExtra("levelId", -1);
        for (LearnProgress learnProgress : learnProgresses) {
            // Cards are appended and existing children are never removed, so each success adds a
            // full set.
            View card = LearingProgressFragment.card(getLayoutInflater(), learnProgress);
            card.setSelected(learnProgress.getDmpLevelId() == levelId);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 15dp gap under each card.
            params.bottomMargin = DensityUtils.dip2px(getContext(), 15f);
            llLevels.addView(card, params);
        }
    }

    @Override
    public void getFailure(String message) {
        showTaostCenter(message);
    }
}
