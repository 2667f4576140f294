/*
 * Shows a non-cancellable dialog once an exercise is finished, offering a way back out or a redo.
 * The back button closes both the dialog and its host activity. The retry button asks the server
 * to redo the exercise by id and broadcasts a PENDING status event. It then closes the dialog,
 * starts a fresh exercise screen with the returned exercise and finishes the current activity. A
 * MultiStateHelper switches the dialog between its content and a progress state while the request
 * runs.
 */
package com.veldanix.youth.ui.exercise.exercise.sheet;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.veldanix.meten_base.net.NetworkError;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.meten_base.widget.status.MultiStateView;
import com.veldanix.meten_base.widget.status.statehelper.MultiStateHelper;
import com.veldanix.youth.R;
import com.veldanix.youth.model.ExerciseStatus;
import com.veldanix.youth.model.entity.Exercise;
import com.veldanix.youth.model.event.ExerciseStateEvent;
import com.veldanix.youth.network.task.exercise.ExerciseRedoTask;
import com.veldanix.youth.network.taskimp.exercise.ExerciseRedoTaskImp;
import com.veldanix.youth.ui.exercise.exercise.ExerciseActivity;
import com.veldanix.youth.utils.TipVoicePlay;

import org.greenrobot.eventbus.EventBus;

public class CompletePageDialog extends DialogFragment {

    private int exerciseId;

    /**
     * The id travels in the fragment arguments rather than a field, so it is still there when the
     * framework recreates the dialog.
     */
    public static CompletePageDialog newInstance(
            int exerciseId
    ) {
        CompletePageDialog dialog = new CompletePageDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("exerciseId", exerciseId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommentDetails_Dialog);
        // Assumes the dialog was built through newInstance; without arguments this call fails.
        exerciseId = getArguments().getInt("exerciseId");
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the full screen width minus 27 dp converted to pixels by DensityUtils, leaving
        // a margin around the centred dialog.
        lp.width = dm.widthPixels - DensityUtils.dip2px(getContext(), 27);
        lp.gravity = Gravity.CENTER;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both outside touches and the back key disabled, the only ways out are the two
        // buttons.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_page_complete, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private MultiStateHelper multiStateHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout's root must be a MultiStateView, or this cast throws.
        multiStateHelper = new MultiStateHelper((MultiStateView) view);
        multiStateHelper.showContent();
        view.findViewById(R.id.btn_back).setOnClickListener(v -> {
            dismiss();
            // Finishing the activity as well means going back leaves the exercise screen entirely,
            // not just the dialog.
            getActivity().finish();
        });
        view.findViewById(R.id.btn_retry).setOnClickListener(v -> redo());
        TipVoicePlay.getInstance(getActivity()).playCompleteAudio();
    }

    private ExerciseRedoTask mRedoTask;

    /**
     * The redo task is created on first use and reused for later retries; the progress state stays
     * up until one of the callbacks answers.
     */
    private void redo() {
        if (mRedoTask == null) {
            mRedoTask = new ExerciseRedoTaskImp();
        }
        multiStateHelper.showProgress();
        mRedoTask.redo(exerciseId, new OnResultListener<Exercise>() {
            @Override
            public void onSuccess(Exercise exercise) {
                // Posted before the visibility check, so other screens learn the new PENDING
                // status even if this dialog is no longer shown.
                EventBus.getDefault().post(new ExerciseStateEvent(exerciseId, ExerciseStatus.PENDING.value()));
                // Navigation runs only while the dialog is visible, since getActivity is null once
                // the fragment has been detached.
                if (isVisible()) {
                    dismiss();
                    ExerciseActivity.quickStart(getActivity(),exercise);
                    getActivity().finish();
                }
            }


            @Override
            public void onFailure(NetworkError e) {
                // A null view means the dialog is already gone, so neither the toast nor the state
                // change is attempted.
                if (getView() != null) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    multiStateHelper.showContent();
                }
            }
        });
    }
}
