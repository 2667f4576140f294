/*
 * Holds a version check result: a latest flag and a latestVersion object, each set separately,
 * with nothing tying one to the other.
 */
package com.veldanix.youth.model.entity;

public class CheckAppVersionResult {
    private boolean isLatest;
    private AppVersion latestVersion;

    public boolean isLatest() {
        return isLatest;
    }

    public void setLatest(boolean latest) {
        isLatest = latest;
    }

    public AppVersion getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(AppVersion latestVersion) {
        this.latestVersion = latestVersion;
    }
}
