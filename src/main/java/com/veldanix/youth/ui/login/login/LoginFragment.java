/*
 * Shows the phone-and-password login screen. The login button is enabled only while the presenter
 * accepts both fields. Tapping it hides the keyboard, opens a progress dialog and calls login, and
 * the presenter's loginSucceed or loginFailure closes the dialog. Success opens the main screen
 * and finishes the host activity; failure shows the message as a toast and inline until the next
 * edit. Arguments can prefill the phone and, together with a password, submit the login at once.
 */
package com.veldanix.youth.ui.login.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.youth.R;
import com.veldanix.youth.model.account.AccountManger;
import com.veldanix.youth.ui.BrowserActivity;
import com.veldanix.youth.ui.login.OnNavigationListener;
import com.veldanix.youth.ui.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.xw.repo.XEditText;

/**
 * 登录界面Fragment
 *
 */
public class LoginFragment extends BaseFragment implements LoginContract.View {

    private LoginContract.Presenter mPresenter;

    private OnNavigationListener mOnNavigationListener;

    private String phone, password;

    private InputMethodManager inputMethodManager;

    private AppBarLayout mAppBarLayout;
    private XEditText etPhone;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvErrorMsg;
    private TextView tvAgreement;

    /**
     * Both values are optional; passing both triggers an automatic login in onViewCreated.
     */
    public static LoginFragment newInstance(String phone, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("password", password);
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    public LoginFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Signs the analytics user profile off on every attach.
        MobclickAgent.onProfileSignOff();
        // A new presenter is built on every attach and registers itself through setPresenter.
        new LoginPresenter(this);

        // The forgot-password link works only if the host activity implements the listener.
        if (getActivity() instanceof OnNavigationListener) {
            mOnNavigationListener = (OnNavigationListener) getActivity();
        }

        if (getArguments() != null) {
            phone = getArguments().getString("phone");
            password = getArguments().getString("password");
        }

        // Kept for hiding the soft keyboard when login is tapped.
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAppBarLayout = view.findViewById(R.id.appbar);
        etPhone = view.findViewById(R.id.et_phone);
        etPassword = view.findViewById(R.id.et_password);
        btnLogin = view.findViewById(R.id.btn_login);
        tvAgreement = view.findViewById(R.id.tv_agreement);
        tvAgreement.setText(getAgreement());
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvErrorMsg = view.findViewById(R.id.tv_error_msg);
        tvErrorMsg.setVisibility(View.INVISIBLE);

        // Starts disabled; the text listeners below enable it once both fields pass validation.
        btnLogin.setEnabled(false);
        // Prefills the phone AccountManger kept at logout; a phone passed in arguments overrides it
        // below.
        if (!TextUtils.isEmpty(AccountManger.getCahcePhone())) etPhone.setTextEx(AccountManger.getCahcePhone());

        // Clearing the phone always disables login.
        etPhone.setOnClearListener(() -> {
            btnLogin.setEnabled(false);
        });
        etPhone.setOnXTextChangeListener(new XEditText.OnXTextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the same rule as checkLoginState: the password is accepted and the phone is
                // valid. Any edit also hides the last error message.
                if (mPresenter.checkPassword(etPassword.getText().toString())
                        && mPresenter.checkPhone(etPhone.getTextEx())) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }

                tvErrorMsg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mAppBarLayout.setExpanded(false);
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkLoginState();
                tvErrorMsg.setVisibility(View.INVISIBLE);
            }
        });
        // Forwards the current phone text so the find-password screen can prefill it; nothing
        // happens without a navigation listener.
        view.findViewById(R.id.btn_forget_password).setOnClickListener(v -> {
            if (mOnNavigationListener != null)
                mOnNavigationListener.navigationToFindPassword(etPhone.getTextEx());
        });
        btnLogin.setOnClickListener(v -> {
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            showProgressDialog("登录中....");
            mPresenter.login(etPhone.getTextEx(), etPassword.getText().toString());
        });

        // A phone from the arguments replaces the cached phone set above, with the cursor after
        // it.
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setTextEx(phone);
            etPhone.setSelection(etPhone.getText().length());
        }

        // When both phone and password are passed in, login is submitted right away without user
        // input, once: the password is dropped so a rebuilt view does not submit it again.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            etPhone.setTextEx(phone);
            etPassword.setText(password);
            btnLogin.performClick();
            password = null;
            // getArguments() is non-null in this branch because phone and password are read only
            // from the arguments.
            getArguments().remove("password");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the presenter's view and cancels the login request so a late response does not
        // reach a detached fragment.
        mPresenter.onDestroy();
    }

    //region 协议跳转
    private SpannableStringBuilder getAgreement() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("登录即代表同意");
        spannableStringBuilder.append("《美联青少英语用户使用协议》");
        // Characters 7 to 21 are the bracketed agreement title: a 7-character prefix is followed
        // by a 14-character title, so both spans cover exactly the title.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0ac685")), 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping the title opens the agreement page in BrowserActivity. The LinkMovementMethod
        // set in onViewCreated is what makes this span respond to taps.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                BrowserActivity.quickStart(LoginFragment.this.getActivity(),
                        "https://agreement.example/static/TeensUserAgreement.html",
                        "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colored but not underlined.
                ds.setUnderlineText(false);
            }
        }, 7, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
    //endregion

    private void checkLoginState() {
        // E.g. a valid phone with a 5-character password keeps login disabled, and the 6th
        // character enables it.
        if (mPresenter.checkPassword(etPassword.getText().toString())
                && mPresenter.checkPhone(etPhone.getTextEx())) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public void loginSucceed() {
        hideProgressDialog();
        showToast("登录成功");

        // Finishing the host activity removes the login screen once the main screen has been
        // started.
        MainActivity.quickStart(getActivity());
        getActivity().finish();
    }

    @Override
    public void loginFailure(String message) {
        hideProgressDialog();
        showTaostCenter(message);
        // The inline message stays until either field is edited.
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(message);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
