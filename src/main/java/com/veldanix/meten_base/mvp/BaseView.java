/*
 * Defines what a view offers its presenter: receiving that presenter, plus showing and hiding a
 * progress dialog and toasts, by string resource id or by text.
 */
package com.veldanix.meten_base.mvp;

import android.content.DialogInterface;

/**
 * @description 基础View
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
    void showProgressDialog(int rStringId);
    /**
     * The listener variants let the caller react when the user cancels the dialog.
     */
    void showProgressDialog(int rStringId, DialogInterface.OnCancelListener listener);
    void hideProgressDialog();
    void showToast(String msg);
    void showToast(int rStringId);
    void showProgressDialog(String message);
    void showProgressDialog(String message, DialogInterface.OnCancelListener listener);
}
