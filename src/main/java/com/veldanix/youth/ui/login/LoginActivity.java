/*
 * Hosts the login flow as fragments swapped into android.R.id.content: login, find password and
 * reset password, driven by OnNavigationListener callbacks from those fragments. Forward steps are
 * added to the back stack, so back returns to the previous step. A successful reset clears the
 * stack and puts in a new LoginFragment filled with the phone and password. When opened for
 * modifying the password, it starts directly at ResetPasswordFragment.
 */
package com.veldanix.youth.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldanix.meten_base.BaseActivity;
import com.veldanix.youth.ui.login.findpassword.FindPasswrodFragment;
import com.veldanix.youth.ui.login.login.LoginFragment;
import com.veldanix.youth.ui.login.resetpassword.ResetPasswordFragment;

/**
 * 登录界面: 登录、找回密码、重置密码三个Fragment；已登录时只用来修改密码。
 */
public class LoginActivity extends BaseActivity implements OnNavigationListener {

    /**
     * 打开登录页面，清掉其它页面（未登录或退出登录时）
     */
    public static void quickStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every other activity of the task and leaves
        // login alone. NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 修改密码（已登录）
     */
    public static void quickModifyPasswordStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("modifyPassword", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores the current fragment itself; adding one
        // again would put a second fragment on top.
        if (savedInstanceState == null) {
            Fragment fragment;
            if (getIntent().getBooleanExtra("modifyPassword", false)) {
                // An empty code makes ResetPasswordFragment change the password.
                fragment = ResetPasswordFragment.newInstance(null, null);
            } else {
                fragment = new LoginFragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public void navigationToFindPassword(String phone) {
        show(FindPasswrodFragment.newInstance(phone));
    }

    @Override
    public void navigationToRestPassword(String phone, String code) {
        // newInstance takes the code first, then the phone.
        show(ResetPasswordFragment.newInstance(code, phone));
    }

    @Override
    public void resetPasswordSucceed(String phone, String password) {
        FragmentManager manager = getSupportFragmentManager();
        // Pops every back stack entry at once and synchronously, so the replace below lands on the
        // base state and back then leaves the activity.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .replace(android.R.id.content, LoginFragment.newInstance(phone, password))
                .commit();
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
