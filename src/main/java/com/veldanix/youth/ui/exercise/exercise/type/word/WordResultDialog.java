/*
 * Shows a pronunciation score as a face image and a 0 to 100 number, with pass or fail decided by
 * ScoreUtils.isPass. newInstance puts the score in the arguments. show stores the two callbacks
 * and adds the fragment. onViewCreated later reads the score back and wires the buttons. A failing
 * score hides the submit button and leaves only redo, and either button dismisses the dialog
 * before running its callback.
 */
package com.veldanix.youth.ui.exercise.exercise.type.word;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.youth.R;
import com.veldanix.youth.model.utils.ScoreUtils;

/**
 * 单词评测结果对话框：通过时可提交，未通过只能再读一次。
 */
public class WordResultDialog extends DialogFragment {

    /**
     * Set only by show. They live in fields, not arguments, so a dialog rebuilt by the system has
     * none, which the null checks in the click handlers allow.
     */
    private View.OnClickListener mSubmitListener;
    private View.OnClickListener mRedoListener;

    /**
     * The score (0-1) travels in the arguments bundle so the face can be rebuilt after recreation.
     */
    public static WordResultDialog newInstance(double score) {
        WordResultDialog dialog = new WordResultDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble("score", score);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the Dialog is created, so the custom style applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CommentDetails_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        // The width is fixed at 260dp converted to pixels; the setAttributes call on the next line
        // is what pushes the changed layout params to the window.
        dialogWindow.getAttributes().width = DensityUtils.dip2px(getActivity(), 260f);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
        // A transparent window background, so only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Closed only through its buttons.
        getDialog().setCanceledOnTouchOutside(false);
        // Dialog.setCancelable(false) also makes the back key do nothing.
        getDialog().setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_word_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        double score = getArguments().getDouble("score");
        boolean pass = ScoreUtils.isPass(score);
        ImageView imageView = view.findViewById(R.id.iv_result);
        TextView tvScore = view.findViewById(R.id.tv_score);
        View btnSubmit = view.findViewById(R.id.btn_submit);
        View btnRedo = view.findViewById(R.id.btn_redo);
        imageView.setImageResource(pass ? R.mipmap.happy1 : R.mipmap.sadness2);
        // Scaled to a whole number: 0.876 becomes 87.6, which rounds to 88.
        tvScore.setText(String.valueOf(Math.round(score * 100)));
        // 未通过不能提交，只能再读一次
        btnSubmit.setVisibility(pass ? View.VISIBLE : View.GONE);
        btnSubmit.setOnClickListener(v -> {
            // Dismissed before the callback, so the dialog closes whatever the callback then does.
            dismiss();
            if (mSubmitListener != null) mSubmitListener.onClick(v);
        });
        btnRedo.setOnClickListener(v -> {
            dismiss();
            if (mRedoListener != null) mRedoListener.onClick(v);
        });
    }

    /**
     * @param submit 提交本次结果
     * @param redo   再读一次
     */
    public void show(FragmentManager manager, View.OnClickListener submit, View.OnClickListener redo) {
        mSubmitListener = submit;
        mRedoListener = redo;
        super.show(manager, "word_result");
    }
}
