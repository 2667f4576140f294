// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib.callback;

import java.io.File;

/** Events of the package download, on the main thread (UpdateBuilder.setDownloadCallback). */
public interface DownloadCallback {
    /** total is -1 when the server sends no length. */
    void onDownloadProgress(long current, long total);

    void onDownloadComplete(File file);

    void onDownloadError(Throwable t);
}
