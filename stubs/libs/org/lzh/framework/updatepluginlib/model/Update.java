// Replacement of UpdatePlugin (org.lzh.framework.updatepluginlib 3.x names), written for this
// project from the app's calls (model/updateplugin/*).
package org.lzh.framework.updatepluginlib.model;

/** A newer version found by the check, as the app's UpdateParser fills it. */
public class Update {
    private boolean forced;
    private String updateContent;
    private String versionName;
    private String updateUrl;

    /** True when the user may not skip this version. */
    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    // The app's parser sets these three; the app's own notifier decides about ignoring, and
    // nothing here checks the package's md5 or compares version codes.
    public void setIgnore(boolean ignore) {
    }

    public void setMd5(String md5) {
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setVersionCode(int versionCode) {
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
