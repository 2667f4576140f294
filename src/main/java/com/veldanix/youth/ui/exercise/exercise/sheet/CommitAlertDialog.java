/*
 * Centered confirmation dialog shown before an incomplete answer sheet is submitted. The caller
 * chains newInstance, setOnConfirmListener and show. Confirming runs the stored listener and then
 * dismisses the dialog, while continuing only dismisses it.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.youth.R;

public class CommitAlertDialog extends DialogFragment {
    /**
     * Held only in this field and not saved in the arguments.
     */
    private View.OnClickListener mOnConfrimListener;
    public static CommitAlertDialog newInstance() {
        return new CommitAlertDialog();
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
        // Touches outside the dialog are ignored, but the back key still cancels it without
        // calling the confirm listener.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
    }

    /**
     * Returns this so the call can be chained between newInstance and show.
     */
    public CommitAlertDialog setOnConfirmListener(View.OnClickListener onConfirmListener){
        mOnConfrimListener = onConfirmListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_commit_pager_alert,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_continue).setOnClickListener(v -> {
            dismiss();
        });
        // The listener runs before dismiss, so it executes while the dialog is still attached.
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (mOnConfrimListener != null){
                mOnConfrimListener.onClick(v);
            }
            dismiss();
        });
    }
}
