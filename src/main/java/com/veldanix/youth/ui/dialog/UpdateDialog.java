/*
 * An update prompt with chained setters for the text and for the two button listeners. The setters
 * only store values. onCreate, which runs when the dialog is first shown, copies them into the
 * views, so every setter has to be called before show.
 */
package com.veldanix.youth.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldanix.youth.R;

/**
 * 版本更新: shows what the new version brings, with 立即更新 and 忽略此版本.
 */
public class UpdateDialog extends Dialog {

    private String mContent;
    private View.OnClickListener mOnUpdateListener;
    private View.OnClickListener mOnIgnoreListener;

    public UpdateDialog(Activity activity) {
        super(activity, R.style.CommentDetails_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_content)).setText(mContent);
        // A null listener leaves the button doing nothing when pressed.
        findViewById(R.id.btn_update).setOnClickListener(mOnUpdateListener);
        findViewById(R.id.btn_ignore).setOnClickListener(mOnIgnoreListener);
    }

    public UpdateDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public UpdateDialog setOnUpdateListener(View.OnClickListener listener) {
        mOnUpdateListener = listener;
        return this;
    }

    public UpdateDialog setOnIgnoreListener(View.OnClickListener listener) {
        mOnIgnoreListener = listener;
        return this;
    }
}
