// Replacement of Aria's DownloadGroupTask (com.arialyy.aria 3.x names), written for this project
// from the app's calls: what the group events carry.
package com.arialyy.aria.core.download;

public class DownloadGroupTask {
    private final DownloadGroupEntity mEntity;

    DownloadGroupTask(DownloadGroupEntity entity) {
        mEntity = entity;
    }

    public DownloadGroupEntity getEntity() {
        return mEntity;
    }

    public int getPercent() {
        return mEntity.getPercent();
    }
}
