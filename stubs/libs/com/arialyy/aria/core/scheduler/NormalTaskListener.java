// Replacement of Aria's group task listener (com.arialyy.aria 3.x names), written for this project
// from the app's generated proxy BookDownloadTask$$DownloadGroupListenerProxy.
package com.arialyy.aria.core.scheduler;

/**
 * Group task events, delivered on the main looper to every registered target's proxy.
 */
public abstract class NormalTaskListener<TASK> {

    public void onWait(TASK task) {
    }

    public void onTaskPre(TASK task) {
    }

    public void onTaskResume(TASK task) {
    }

    public void onTaskStart(TASK task) {
    }

    public void onTaskStop(TASK task) {
    }

    /**
     * This stub never sends it: remove and restart report nothing, unlike Aria's cancel.
     */
    public void onTaskCancel(TASK task) {
    }

    public void onTaskFail(TASK task, Exception e) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void onTaskRunning(TASK task) {
    }

    /** Receives the registered target object. */
    public abstract void setListener(Object target);
}
