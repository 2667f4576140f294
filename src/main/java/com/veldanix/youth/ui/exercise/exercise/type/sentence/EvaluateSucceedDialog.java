/*
 * Shows a small, fixed-size dialog whose image tells whether a score passes ScoreUtils.isPass. The
 * score travels through the "score" argument: newInstance stores it, onViewCreated reads it to
 * pick the image, and show overwrites it before showing. The dialog can't be dismissed by the
 * user, so the caller has to dismiss it.
 */
package com.veldanix.youth.ui.exercise.exercise.type.sentence;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.youth.R;
import com.veldanix.youth.model.utils.ScoreUtils;

/**
 * 句子评测对话框
 */
@Deprecated
public class EvaluateSucceedDialog extends DialogFragment {


    /**
     * Stays null until onViewCreated runs; show checks it so that an instance shown a second time
     * can repaint its existing view.
     */
    private ImageView imageView;

    /**
     * Both show and onViewCreated call getArguments() without a null check, so instances must come
     * from this factory, which always sets the Bundle.
     */
    public static EvaluateSucceedDialog newInstance(float score) {

        EvaluateSucceedDialog dialog = new EvaluateSucceedDialog();
        Bundle bundle = new Bundle();
        bundle.putFloat("score", score);
        dialog.setArguments(bundle);
        return dialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the Dialog is created, or it has no effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommentDetails_Dialog);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens in onStart because by then the Dialog and its Window exist; 124 x 95 dp
        // is converted to pixels for the current density.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.getAttributes().width = DensityUtils.dip2px(getActivity(), 124f);
        dialogWindow.getAttributes().height = DensityUtils.dip2px(getActivity(), 95f);
        // Color 0 is fully transparent, so only the inflated layout is visible and not the default
        // window frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Neither outside taps nor the back key close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_sentence_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.iv_result);
        // A passing score shows one image and any other score shows the other; the same choice is
        // repeated in show.
        if (ScoreUtils.isPass(getArguments().getFloat("score"))) {
            imageView.setImageResource(R.mipmap.happy1);
        } else {
            imageView.setImageResource(R.mipmap.sadness2);
        }
    }

    /**
     * The score is stored in the "score" argument, from which a new view takes its face; a view
     * that already exists is updated directly.
     */
    public void show(FragmentManager managerm, float score) {
        getArguments().putFloat("score", score);
        super.show(managerm, "result");
        if (imageView != null) {
            if (ScoreUtils.isPass(score)) {
                imageView.setImageResource(R.mipmap.happy1);
            } else {
                imageView.setImageResource(R.mipmap.sadness2);
            }
        }
    }
}
