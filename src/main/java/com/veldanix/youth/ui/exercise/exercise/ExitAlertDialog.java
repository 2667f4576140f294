/*
 * Centered dialog that asks the user about leaving an exercise and reports the button they chose
 * to an OnExitListener. The listener is stored in show, and the button handlers read it only when
 * clicked, so it is always set by the time a button can be tapped. Both buttons dismiss the dialog
 * before calling the listener.
 */
package com.veldanix.youth.ui.exercise.exercise;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.youth.R;

public class ExitAlertDialog extends DialogFragment {
    /**
     * Left null unless show(FragmentManager, OnExitListener) is used, in which case the button
     * taps are not reported to anyone.
     */
    public OnExitListener mListener;
    public interface OnExitListener{
        void exit();
        void dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommentDetails_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The width is the screen width minus the pixel value DensityUtils gives for 27, which
        // leaves a margin around a centered dialog.
        window.getAttributes().width = dm.widthPixels - DensityUtils.dip2px(getContext(), 27.0F);
        window.getAttributes().gravity = Gravity.CENTER;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog are ignored, but the back key still cancels it, and
        // cancelling calls neither listener method.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exercise_exit_alert,container,false);
    }

    public void show(FragmentManager manager, OnExitListener listener){
        // The super call only commits a fragment transaction, so assigning the listener right
        // after it still comes before any button can be tapped.
        super.show(manager, "dialog");
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // btn_retry maps to the listener's exit method, and btn_back maps to its dismiss method.
        view.findViewById(R.id.btn_retry).setOnClickListener(v -> {
            dismiss();
            if(mListener != null){
                mListener.exit();
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(v -> {
            dismiss();
            if(mListener != null){
                mListener.dismiss();
            }
        });
    }
}
