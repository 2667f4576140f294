/*
 * Shows a form for a question and a contact entry, and keeps the submit button enabled only while
 * both are non-empty. Attaching creates a FeedBackPresenter, which registers itself back through
 * setPresenter. Detaching tells the presenter to drop this view and cancel its task. On success
 * the hosting activity finishes; on failure the progress dialog is hidden and the message is
 * shown.
 */
package com.veldanix.youth.ui.mine.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldanix.meten_base.BaseActivity;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.meten_base.utils.EditTextUtils;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.OnTitleChangeListener;

/**
 * 常见问题反馈
 */
public class FeedbackFragment extends BaseFragment implements FeedbackContract.View, BaseActivity.OnBackPressed {

    private EditText etContent;
    private EditText etContact;
    private Button btnConfirm;
    private TextView tvNum;

    /**
     * Values passed as the limit to EditTextUtils.lineNumberLimit: the first for the question
     * field, the second for the contact field.
     */
    final private int COUNT_MAX = 10;
    final private int CONTACT_MAX = 2;

    private FeedbackContract.Presenter mPresenter;

    private OnTitleChangeListener mOnTitleChangeListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTitleChangeListener) {
            mOnTitleChangeListener = (OnTitleChangeListener) context;
        }
        // The presenter's constructor calls setPresenter on this fragment, so mPresenter is set
        // without keeping the returned object.
        new FeedBackPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etContent = view.findViewById(R.id.et_content);
        etContact = view.findViewById(R.id.et_contract);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        tvNum = view.findViewById(R.id.tv_num);
        // Character caps are 200 for the question and 30 for the contact, so the counter in tvNum
        // tops out at 200.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        etContact.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters of the current question text, giving 0 when it is empty,
                // and writes the count through the feedback_num format string. It then re-checks
                // whether submit can be enabled.
                int num = 0;
                if (!TextUtils.isEmpty(s)) {
                    num = s.length();
                }
                tvNum.setText(getResources().getString(R.string.feedback_num, num));
                checkCommitEnable();
                EditTextUtils.lineNumberLimit(etContent, s, COUNT_MAX);
            }
        });
        etContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCommitEnable();
                EditTextUtils.lineNumberLimit(etContact, s, CONTACT_MAX);
            }
        });

        // The button is enabled only after checkCommitEnable sees both fields non-empty. The
        // progress dialog stays up until feedbackSucceed or feedbackFailure hides it.
        btnConfirm.setOnClickListener(v -> {
            showProgressDialog("意见提交中...");
            mPresenter.feedback(etContent.getText().toString(), etContact.getText().toString());
        });

    }

    @Override
    public void onBackPress() {
        mOnTitleChangeListener.title("常见问题");
    }

    /**
     * Both fields need at least one character; whitespace alone counts as content, because
     * TextUtils.isEmpty checks only for null or zero length.
     */
    private void checkCommitEnable() {
        if (!TextUtils.isEmpty(etContent.getText()) && !TextUtils.isEmpty(etContact.getText())) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the presenter's view reference and cancels its pending request, so a late reply
        // no longer reaches this fragment.
        mPresenter.onDestroy();
    }

    @Override
    public void feedbackSucceed() {
        showToast("意见反馈成功，我们将尽快处理");
        hideProgressDialog();
        // After the toast and the dialog hide, finishing the hosting activity closes the feedback
        // screen.
        getActivity().finish();
    }

    @Override
    public void feedbackFailure(String message) {
        hideProgressDialog();
        showToast(message);
    }

    @Override
    public void setPresenter(FeedbackContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
