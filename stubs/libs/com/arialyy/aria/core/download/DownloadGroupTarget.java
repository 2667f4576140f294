// Replacement of Aria's DownloadGroupTarget (com.arialyy.aria 3.x names), written for this project
// from the app's calls: commands on one group, known or new.
package com.arialyy.aria.core.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadGroupTarget {
    private final List<String> mUrls;
    private DownloadGroupEntity mEntity;
    private String mAlias;
    private String mDirPath;

    DownloadGroupTarget(List<String> urls, DownloadGroupEntity entity) {
        mUrls = new ArrayList<>(urls);
        mEntity = entity;
    }

    /** Sizes are learnt from each response while downloading, so nothing to do here. */
    public DownloadGroupTarget unknownSize() {
        return this;
    }

    public DownloadGroupTarget setGroupAlias(String alias) {
        mAlias = alias;
        return this;
    }

    public DownloadGroupTarget setDirPath(String dirPath) {
        mDirPath = dirPath;
        return this;
    }

    /** Starts a new group, or resumes a kept one from where its files stopped. */
    public void start() {
        if (mEntity == null) {
            mEntity = GroupEngine.get().create(mUrls, mAlias, mDirPath);
        }
        GroupEngine.get().start(mEntity);
    }

    /** Drops the progress of a kept group and downloads all its files again. */
    public void reStart() {
        if (mEntity == null) {
            start();
            return;
        }
        GroupEngine.get().restart(mEntity);
    }

    /** A kept group that is not running in this process goes back to the new state. */
    public void resetState() {
        if (mEntity != null) {
            GroupEngine.get().resetState(mEntity);
        }
    }

    public void stop() {
        if (mEntity != null) {
            GroupEngine.get().stop(mEntity);
        }
    }

    /** Stops the group without events and forgets its record; downloaded files stay. */
    public void removeRecord() {
        if (mEntity != null) {
            GroupEngine.get().remove(mEntity);
        }
    }

    public boolean isRunning() {
        return mEntity != null && GroupEngine.get().isRunning(mEntity);
    }

    public boolean taskExists() {
        return mEntity != null && GroupEngine.get().contains(mEntity);
    }

    public int getPercent() {
        return mEntity == null ? 0 : mEntity.getPercent();
    }
}
