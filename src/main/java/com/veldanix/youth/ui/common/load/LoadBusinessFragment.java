/*
 * The lifecycle sets the order of work. onAttach takes the host as listener when it implements the
 * callback and reads the business id; onViewCreated builds the state view and starts the load;
 * onDestroy cancels the request. A successful load copies the response's ids and status into a new
 * Exercise, removes this fragment and then notifies the listener. An empty response or a network
 * error shows a state whose retry calls load again.
 */
package com.veldanix.youth.ui.common.load;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.entity.dto.BusinessEntity;
import com.veldanix.youth.network.task.msg.GetExerciseByMsgTask;
import com.veldanix.youth.network.taskimp.exercise.GetExerciseByMsgTaskImp;

/**
 * 从消息(推送)进入作业：按消息的业务id查出作业(GET /api/TestPaper/ByMessage)，
 * 成功后把作业交给宿主Activity(OnLoadExerciseLoadListener)并移除自己。
 * It covers the whole content of the host while loading, with its own toolbar to leave.
 */
public class LoadBusinessFragment extends BaseFragment {

    /**
     * Business id from the arguments; -1 when the argument is missing.
     */
    private int mBusinessId;
    private GetExerciseByMsgTask mTask;
    private MultiStateHelper multiStateHelper;
    private OnLoadExerciseLoadListener mListener;

    public static LoadBusinessFragment newInstance(int businessId) {
        Bundle args = new Bundle();
        args.putInt("businessId", businessId);
        LoadBusinessFragment fragment = new LoadBusinessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the callback is allowed; the loaded exercise is then not
        // delivered to anyone.
        if (context instanceof OnLoadExerciseLoadListener) {
            mListener = (OnLoadExerciseLoadListener) context;
        }
        // Create this fragment through newInstance; getArguments returns null otherwise, and this
        // call would throw.
        mBusinessId = getArguments().getInt("businessId", -1);
        mTask = new GetExerciseByMsgTaskImp();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_load_business, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The back arrow finishes the whole host activity, not only this fragment.
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        MultiStateView multiStateView = view.findViewById(R.id.multiStateView);
        multiStateHelper = new MultiStateHelper(multiStateView);
        load();
    }

    private void load() {
        // The progress state comes first; success and failure replace it, and both retry actions
        // come back here.
        multiStateHelper.showProgress();
        mTask.get(mBusinessId, new OnResultListener<BusinessEntity>() {
            @Override
            public void onSuccess(BusinessEntity response) {
                // A successful call without a body is treated as a missing exercise, with a retry
                // offered.
                if (response == null) {
                    multiStateHelper.showEmpty("找不到该作业", v -> load());
                    return;
                }
                Exercise exercise = new Exercise();
                exercise.setId(response.getExerciesId());
                exercise.setLessonId(response.getLessonId());
                exercise.setLevelId(response.getLevelId());
                exercise.setCurrentQuestionVersionId(response.getCurrentQuestionVersionId());
                exercise.setTestPaperVersionId(response.getTestPaperVersionId());
                exercise.setExerciesStatus(response.getExerciesStatus());
                // 移除自己，露出宿主的作业界面
                getParentFragmentManager().beginTransaction().remove(LoadBusinessFragment.this).commitAllowingStateLoss();
                // The removal above uses commitAllowingStateLoss, so it still runs when this
                // result arrives after the host has saved its state, where commit would throw. The
                // listener is null after onDetach, and then only the removal happens.
                if (mListener != null) {
                    mListener.loadExerciseSucceed(exercise);
                }
            }

            @Override
            public void onFailure(NetworkError error) {
                multiStateHelper.showErrorState(error.getMessage(), v -> load());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request started in load, so it does not outlive the fragment.
        mTask.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnLoadExerciseLoadListener {
        /**
         * 消息对应的作业已查到
         */
        void loadExerciseSucceed(Exercise exercise);
    }
}
