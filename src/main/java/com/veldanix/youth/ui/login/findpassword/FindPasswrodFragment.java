/*
 * Runs the forgot-password phone screen: the user enters a phone, requests a verification code,
 * types it and taps next. Input goes to the presenter, which answers through
 * getCodeSucceed/Failure and checkCodeSucceed/Failure, and each answer hides the progress dialog
 * opened before its request. A successful code request starts a 60-second countdown that blocks
 * further requests. A successful check hands the phone and code to the host's navigation listener.
 */
package com.veldanix.youth.ui.login.findpassword;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.login.OnNavigationListener;
import com.xw.repo.XEditText;

/**
 * 忘记密码-判断手机号Fragment
 *
 */
public class FindPasswrodFragment extends BaseFragment implements FindPasswordContract.View {

    private FindPasswordContract.Presenter mPresenter;

    private AppBarLayout appBarLayout;
    private XEditText etPhone;
    private TextView btnCode;
    private EditText etCode;
    private Button btnNext;
    private TextView tvCountDown;

    /**
     * Gates the code button while a countdown runs; true again when the timer finishes or is
     * stopped at detach.
     */
    private boolean isCanGetCode = true;

    private CountDownTimer mCountDownTimer;

    private OnNavigationListener mOnNavigationListener;

    public FindPasswrodFragment() {
    }

    /**
     * The phone is stored under "phone" and prefilled by onViewCreated.
     */
    public static FindPasswrodFragment newInstance(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        FindPasswrodFragment fragment = new FindPasswrodFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is optional: if the host does not implement it, a successful check stays on
        // this screen.
        if (context instanceof OnNavigationListener) {
            mOnNavigationListener = (OnNavigationListener) context;
        }

        // The presenter's constructor fills mPresenter through setPresenter. On a later attach the
        // kept presenter is rebound instead, because onDestroy at detach cleared its view.
        if (mPresenter == null) {
            new FindPasswordPresenter(this);
        } else {
            mPresenter.attach(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_passwrod, container, false);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the presenter's view and cancels its request before the timer is stopped, so no
        // callback or tick touches the detached fragment. A stopped countdown never finishes, so
        // the code button is opened again here for a re-attach.
        mPresenter.onDestroy();

        if (mCountDownTimer != null) mCountDownTimer.cancel();
        isCanGetCode = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appBarLayout = view.findViewById(R.id.appbar);
        etPhone = view.findViewById(R.id.et_phone);
        btnCode = view.findViewById(R.id.btn_code);
        etCode = view.findViewById(R.id.et_code);
        tvCountDown = view.findViewById(R.id.tv_count_down);
        btnNext = view.findViewById(R.id.btn_next);
        // The countdown label stays hidden until a code has been sent.
        tvCountDown.setVisibility(View.GONE);
        etPhone.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The code button is enabled only while the text is a valid phone.
                if (mPresenter.checkPhone(getPhoneTxt())) {
                    btnCode.setEnabled(true);
                } else {
                    btnCode.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        btnCode.setOnClickListener(v -> {
            // Both checks are needed: a valid phone alone does not allow a new request while a
            // countdown runs.
            if (mPresenter.checkPhone(getPhoneTxt()) && isCanGetCode) {
                showProgressDialog("获取验证码中....");
                mPresenter.getCode(getPhoneTxt());
            }
        });
        etCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                appBarLayout.setExpanded(false);
            }
        });

        view.findViewById(R.id.iv_back).setOnClickListener(v -> getActivity().onBackPressed());

        btnNext.setOnClickListener(v -> {
            // The phone is checked first, so with an invalid phone and an empty code the user is
            // told about the phone.
            if (mPresenter.checkPhone(getPhoneTxt()) && !TextUtils.isEmpty(etCode.getText())) {
                showProgressDialog("验证中...");
                mPresenter.checkCode(getPhoneTxt(), etCode.getText().toString());
            } else if (!mPresenter.checkPhone(getPhoneTxt())) {
                showToast("请输入正确的手机号码");
            } else {
                showToast("请输入验证码");
            }
        });

        String phone = null;
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
        }
        // The cursor is placed after the prefilled number so further typing appends to it.
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setTextEx(phone);
            etPhone.setSelection(etPhone.getText().length());
        }
    }

    /**
     * Every phone check and request in this fragment reads the number through this method.
     */
    private String getPhoneTxt() {
        return etPhone.getTextEx();
    }

    @Override
    public void getCodeSucceed() {
        hideProgressDialog();

        // Cancelling any earlier timer first keeps two countdowns from writing to the same label.
        if (mCountDownTimer != null) mCountDownTimer.cancel();

        // resending is blocked by isCanGetCode until the countdown finishes
        isCanGetCode = false;
        tvCountDown.setVisibility(View.VISIBLE);
        // Runs for 60 000 ms with a tick every 1 000 ms.
        mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long l) {
                // Milliseconds left are truncated to whole seconds, e.g. 59 400 gives 59.
                int second = (int) (l / 1000);
                tvCountDown.setText(getResources().getString(R.string.login_count_down, second));
            }

            @Override
            public void onFinish() {
                // Finishing reopens code requests and hides the label.
                isCanGetCode = true;
                tvCountDown.setVisibility(View.GONE);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void getCodeFailure(String message) {
        hideProgressDialog();
        showToast(message);
    }

    @Override
    public void checkCodeSucceed() {
        hideProgressDialog();

        if (mOnNavigationListener != null) {
            // Passes the phone and the entered code on to the reset-password step.
            mOnNavigationListener.navigationToRestPassword(getPhoneTxt(), etCode.getText().toString());
        }
    }

    @Override
    public void checkCodeFailure(String message) {
        hideProgressDialog();
        showToast(message);
    }

    @Override
    public void setPresenter(FindPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
