// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib.base;

import android.os.Handler;
import android.os.Looper;

import org.lzh.framework.updatepluginlib.callback.DownloadCallback;

import java.io.File;

/** Downloads the package into a file; the builder runs it on a background thread. */
public abstract class DownloadWorker {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private DownloadCallback mCallback;

    protected abstract void download(String url, File cache) throws Exception;

    protected final void sendDownloadProgress(long current, long total) {
        MAIN.post(() -> mCallback.onDownloadProgress(current, total));
    }

    protected final void sendDownloadComplete(File file) {
        MAIN.post(() -> mCallback.onDownloadComplete(file));
    }

    /** Called by UpdateBuilder (another package): runs download() and reports a failure. */
    public final void run(String url, File cache, DownloadCallback callback) {
        mCallback = callback;
        try {
            download(url, cache);
        } catch (Exception e) {
            MAIN.post(() -> mCallback.onDownloadError(e));
        }
    }
}
