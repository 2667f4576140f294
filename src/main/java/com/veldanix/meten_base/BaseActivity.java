/*
 * Shared base activity that gives subclasses one reusable progress dialog, short toasts, a
 * back-navigating toolbar, permission requests through EasyPermissions, and back-key forwarding to
 * fragments. The progress dialog is created on the first show and then reused. Each show resets
 * its message, whether it can be cancelled, and its cancel listener. onDestroy dismisses it.
 * onBackPressed first notifies every visible fragment that implements OnBackPressed, then always
 * performs the default back action.
 */
package com.veldanix.meten_base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 基础Activity: 进度框、Toast、权限申请，并把返回键分发给实现了 OnBackPressed 的 Fragment。
 * The methods of mvp.BaseView are here (all but setPresenter); the class cannot name BaseView
 * itself, because its subclasses implement BaseView with their own presenter type.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first show and kept for the rest of the activity's life; hideProgressDialog
     * tolerates the null.
     */
    private ProgressDialog mProgressDialog;

    public void showProgressDialog(int rStringId) {
        // The resource overloads resolve the string and pass it on; a null listener makes the
        // dialog non-cancelable.
        showProgressDialog(getString(rStringId), null);
    }

    public void showProgressDialog(int rStringId, DialogInterface.OnCancelListener listener) {
        showProgressDialog(getString(rStringId), listener);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, null);
    }

    /**
     * 有listener时对话框可以取消，没有时不可取消
     */
    public void showProgressDialog(String message, DialogInterface.OnCancelListener listener) {
        // A finishing activity gets no dialog, and the call is silently dropped.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        // For example, showProgressDialog("Loading", l) lets the back key cancel the dialog and
        // call l, while a null listener leaves the back key without effect on the dialog.
        mProgressDialog.setCancelable(listener != null);
        // Touches outside never cancel the dialog, even when it is cancelable.
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Set on every show, so a listener from an earlier call never stays attached to a later
        // non-cancelable dialog.
        mProgressDialog.setOnCancelListener(listener);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // May be called when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int rStringId) {
        Toast.makeText(this, rStringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The layout's R.id.toolbar as the action bar, without a title of its own (the layout has its
     * own title view); its navigation icon goes back.
     */
    protected void setBackToolbar() {
        // Needs a Toolbar with id toolbar in the current content view, so call it after
        // setContentView.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        // The navigation icon goes through onBackPressed, so fragments are notified here too.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * 申请还没有取得的权限，结果回到 onRequestPermissionsResult
     */
    public void requestAppPermissions(String[] permissions, int requestCode) {
        // Nothing happens when all the permissions are already granted, and no result callback
        // arrives in that case.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "需要以下权限才能正常使用", requestCode, permissions);
        }
    }

    @Override
    public void onBackPressed() {
        // Every visible fragment that implements OnBackPressed is notified, not just the first
        // one. The notification cannot consume the press.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnBackPressed && fragment.isVisible()) {
                ((OnBackPressed) fragment).onBackPress();
            }
        }
        // Runs after the notifications no matter what the fragments did.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog does not outlive the activity's window.
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * 返回键按下时通知Fragment（之后仍按默认方式返回）
     */
    public interface OnBackPressed {
        /**
         * Returns nothing, so a fragment cannot stop the default back handling that follows.
         */
        void onBackPress();
    }
}
