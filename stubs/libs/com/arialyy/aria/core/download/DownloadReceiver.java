// Replacement of Aria's download receiver (com.arialyy.aria 3.x names), written for this project
// from the app's calls in BookDownloadTask: Aria.download(target).xxx().
package com.arialyy.aria.core.download;

import java.util.List;

public class DownloadReceiver {
    private final Object mTarget;

    public DownloadReceiver(Object target) {
        mTarget = target;
    }

    /**
     * Finds the generated classes target.getClass().getName() + "$$DownloadGroupListenerProxy" and
     * "$$DGSubListenerProxy" by name and delivers the events to them from now on.
     */
    public void register() {
        GroupEngine.get().register(mTarget);
    }

    public void unRegister() {
        GroupEngine.get().unRegister(mTarget);
    }

    /** Every kept group record, including those of earlier runs of the app. */
    public List<DownloadGroupEntity> getGroupTaskList() {
        return GroupEngine.get().list();
    }

    /** The record whose URL list equals {@code urls}, or null. */
    public DownloadGroupEntity getDownloadGroupEntity(List<String> urls) {
        return GroupEngine.get().find(urls);
    }

    public DownloadGroupTarget loadGroup(List<String> urls) {
        return new DownloadGroupTarget(urls, GroupEngine.get().find(urls));
    }

    public DownloadGroupTarget loadGroup(DownloadGroupEntity entity) {
        return new DownloadGroupTarget(entity.urls, entity);
    }

    public void stopAllTask() {
        GroupEngine.get().stopAll();
    }
}
