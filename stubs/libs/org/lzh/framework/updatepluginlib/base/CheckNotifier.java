// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.model.Update;

/** Builds the "new version" dialog; its buttons report the user's choice through sendXxx(). */
public abstract class CheckNotifier {
    protected Update update;
    private Runnable mDownload;
    private Runnable mIgnore;

    public abstract Dialog create(Activity activity);

    /** Called by UpdateBuilder before create(). */
    public final void setUpdate(Update update, Runnable download, Runnable ignore) {
        this.update = update;
        mDownload = download;
        mIgnore = ignore;
    }

    protected final void sendDownloadRequest() {
        mDownload.run();
    }

    /** Nothing here waits for a cancel: the dialog just closes. */
    protected final void sendUserCancel() {
    }

    protected final void sendUserIgnore() {
        mIgnore.run();
    }
}
