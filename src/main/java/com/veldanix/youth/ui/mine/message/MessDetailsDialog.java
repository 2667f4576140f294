/*
 * Shows a message's text in a centered dialog with a single confirm button that dismisses it. The
 * text travels through the fragment arguments under the key content: newInsatnce sets it and
 * onViewCreated reads it, so it is restored when the fragment is re-created. onStart sizes and
 * styles the window, because the dialog window exists by then.
 */
package com.veldanix.youth.ui.mine.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.youth.R;

/**
 * 消息详情
 */
public class MessDetailsDialog extends DialogFragment {

    /**
     * Use this factory instead of the constructor, so that the content argument is present when
     * onViewCreated reads it.
     */
    public static MessDetailsDialog newInsatnce(String msg){
        MessDetailsDialog dialog = new MessDetailsDialog();
        Bundle args = new Bundle();
        args.putString("content", msg);
        dialog.setArguments(args);
        return dialog;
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
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The width is the screen width minus 27dp. For example, 1080px at density 3 gives 1080 -
        // 81 = 999px. The transparent background removes the default window backdrop around the
        // layout.
        window.getAttributes().width = metrics.widthPixels - DensityUtils.dip2px(getContext(), 27);
        window.getAttributes().gravity = Gravity.CENTER;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both tapping outside the dialog and pressing back close it.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_msg_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvContent = view.findViewById(R.id.tv_message_content);
        tvContent.setText(getArguments().getString("content"));
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
    }
}
