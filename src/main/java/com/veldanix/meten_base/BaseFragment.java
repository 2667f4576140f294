/*
 * Fragment counterpart of the base activity, with a progress dialog shown on the host activity and
 * toasts that are skipped while the fragment has no context. The dialog is built on the first show
 * and reset on every show. onDestroyView dismisses it and drops it, so after the view is
 * re-created the next show builds a new dialog bound to the activity the fragment has at that
 * time.
 */
package com.veldanix.meten_base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 基础Fragment: 进度框和Toast，即 mvp.BaseView 除 setPresenter 以外的方法
 * (subclasses implement BaseView with their own presenter type).
 */
public class BaseFragment extends Fragment {

    /**
     * Bound to the activity from the moment it was created; cleared in onDestroyView.
     */
    private ProgressDialog mProgressDialog;

    public void showProgressDialog(int rStringId) {
        // Needs an attached fragment, because getString goes through requireContext. The String
        // overloads simply return when the fragment is detached.
        showProgressDialog(getString(rStringId), null);
    }

    public void showProgressDialog(int rStringId, DialogInterface.OnCancelListener listener) {
        showProgressDialog(getString(rStringId), listener);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, null);
    }

    public void showProgressDialog(String message, DialogInterface.OnCancelListener listener) {
        // With no host activity there is nothing to attach a dialog to, so the call is dropped.
        if (getActivity() == null) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }
        mProgressDialog.setMessage(message);
        // Same rule as in the activity: only a non-null listener lets the back key cancel the
        // dialog.
        mProgressDialog.setCancelable(listener != null);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(listener);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // A detached fragment has no context, so the toast is skipped.
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int rStringId) {
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), rStringId, Toast.LENGTH_SHORT).show();
    }

    public void showTaostCenter(String msg) {
        if (getContext() == null) {
            return;
        }
        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        // Centres the toast on screen with zero x and y offsets.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        // Dropping the reference keeps a dialog built for an earlier activity from being reused.
        mProgressDialog = null;
        super.onDestroyView();
    }
}
