/*
 * Builds the update prompt dialog from the found update's content and turns each user action into
 * the matching plugin signal. Update requests the download and ignore marks this version as
 * ignored. Both then report a cancel and dismiss the dialog, just as closing the dialog does.
 */
package com.veldanix.youth.model.updateplugin;

import android.app.Activity;
import android.app.Dialog;

import com.veldanix.youth.ui.dialog.UpdateDialog;

import org.lzh.framework.updatepluginlib.base.CheckNotifier;
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle;

public class MyUpdateNotifier extends CheckNotifier {


    @Override
    public Dialog create(Activity activity) {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setContent(update.getUpdateContent());
        dialog.setOnUpdateListener(view -> {
            sendDownloadRequest();
            sendUserCancel();
            SafeDialogHandle.safeDismissDialog(dialog);
        }).setOnIgnoreListener(view -> {
            sendUserIgnore();
            sendUserCancel();
            SafeDialogHandle.safeDismissDialog(dialog);
        }).setOnCancelListener(dialogInterface -> {
            sendUserCancel();
            SafeDialogHandle.safeDismissDialog(dialog);
        });
        return dialog;
    }
}
