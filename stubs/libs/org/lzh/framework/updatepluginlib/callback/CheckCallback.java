// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib.callback;

/** Events of an update check, on the main thread (UpdateBuilder.setCheckCallback). */
public interface CheckCallback {
    void noUpdate();

    void onCheckError(Throwable t);
}
