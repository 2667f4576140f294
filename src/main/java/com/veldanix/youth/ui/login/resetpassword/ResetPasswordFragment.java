/*
 * Shows the password screen in one of two modes, chosen from its arguments: with no verification
 * code it changes the password, and otherwise it resets it for the given phone using that code.
 * Attaching reads the arguments and builds the presenter, which hands itself back through
 * setPresenter. The confirm button runs local checks and then calls the presenter's modify or
 * reset with the text of the first field. The presenter answers through the four View callbacks,
 * and each of them hides the progress dialog first. Detaching tears the presenter down and drops
 * the navigation listener.
 */
package com.veldanix.youth.ui.login.resetpassword;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.veldanix.meten_base.BaseFragment;
import com.veldanix.youth.R;
import com.veldanix.youth.ui.login.OnNavigationListener;

public class ResetPasswordFragment extends BaseFragment implements ResetPasswordContract.View {

    /**
     * Set only when the host activity implements OnNavigationListener and null otherwise, which is
     * why resetSucceed checks it before use.
     */
    private OnNavigationListener mOnNavigationListener;
    //验证码
    private String mCode;
    //手机
    private String mPhone;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private EditText etPassword1;
    private EditText etPassword2;
    private Button btnConfirm;

    private ResetPasswordContract.Presenter mPresenter;

    /**
     * Packs the code and phone into the argument bundle that onAttach reads back; a null or empty
     * code gives the change-password mode, so newInstance(null, phone) makes isModifyPassword
     * return true.
     */
    public static ResetPasswordFragment newInstance(String code, String phone) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("phone", phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments are read at attach time so the mode is known before onViewCreated picks
        // the title.
        mCode = getArguments().getString("code");
        mPhone = getArguments().getString("phone");
        if (context instanceof OnNavigationListener) {
            mOnNavigationListener = (OnNavigationListener) context;
        }
        // The presenter constructor calls setPresenter on this fragment, so mPresenter is assigned
        // once this line returns; the fragment keeps the presenter only through that field.
        new RestPasswordPresenter(this);
    }

    /**
     * A null or empty code means the user is changing the password rather than resetting it with a
     * phone verification code.
     */
    private boolean isModifyPassword() {
        return TextUtils.isEmpty(mCode);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        collapsingToolbarLayout = view.findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = view.findViewById(R.id.appbar);
        // Same test as isModifyPassword, so the title always matches the request the confirm
        // button will send.
        if (TextUtils.isEmpty(mCode)) {
            collapsingToolbarLayout.setTitle("修改密码");
        }else {
            collapsingToolbarLayout.setTitle("找回密码");
        }
        etPassword1 = view.findViewById(R.id.et_password);
        etPassword2 = view.findViewById(R.id.et_password2);
        btnConfirm = view.findViewById(R.id.btn_confirm);

        // Both fields start empty each time the view is created.
        etPassword1.setText("");
        etPassword2.setText("");
        // When the second field gains focus the app bar collapses; losing focus leaves it as it
        // is.
        etPassword2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                appBarLayout.setExpanded(false);
            }
        });
        view.findViewById(R.id.iv_back).setOnClickListener(v -> {
            getActivity().onBackPressed();
        });

        // Checks run in order and stop at the first failure with a toast: the first field is not
        // empty, it passes the presenter's length rule of at least six characters, the second
        // field is not empty, and both fields match. For example, "abc12" fails the length check
        // before the second field is looked at.
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            //输入第一次密码
            if (TextUtils.isEmpty(etPassword1.getText())) {
                showToast("请输入新密码");
                return;
            }
            //检测第一次密码是否合法
            if (!mPresenter.checkPassword(etPassword1.getText().toString())) {
                showToast("新密码长度不够");
                return;
            }
            //输入第二次密码
            if(TextUtils.isEmpty(etPassword2.getText())){
                showToast("请再次输入密码");
                return;
            }
            //检测两次密码是否一致
            if (!TextUtils.equals(etPassword1.getText(), etPassword2.getText())) {
                showToast("两次密码输入不一致");
                return;
            }
            // The progress dialog opens before the request and is hidden by whichever callback the
            // presenter later invokes.
            if(isModifyPassword()){
                //修改密码
                showProgressDialog("修改密码中...");
                mPresenter.modify(etPassword1.getText().toString());
            }else{
                //重置密码
                showProgressDialog("密码重置中....");
                mPresenter.reset(mPhone, mCode, etPassword1.getText().toString());
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter clears its view reference and cancels its task here, so a network reply
        // arriving after detach reaches no callback.
        mPresenter.onDestroy();
        mOnNavigationListener = null;
    }

    @Override
    public void modifySucceed() {
        hideProgressDialog();
        showToast("密码修改成功！");
        // On a successful change the whole host activity is finished; the navigation listener is
        // not involved.
        getActivity().finish();
    }

    @Override
    public void modifyFailure(String message) {
        hideProgressDialog();
        showToast(message);
    }

    @Override
    public void resetSucceed() {
        hideProgressDialog();
        if(mOnNavigationListener !=null){
            // Hands the phone and the new password, read back from the first field, to the host
            // activity so it can continue with the new credentials.
            mOnNavigationListener.resetPasswordSucceed(mPhone, etPassword1.getText().toString());
        }
    }

    @Override
    public void resetFailure(String message) {
        hideProgressDialog();
        showToast(message);
    }

    @Override
    public void setPresenter(ResetPasswordContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
