// Replacement of Aria's sub-task listener (com.arialyy.aria 3.x names), written for this project
// from the app's generated proxy BookDownloadTask$$DGSubListenerProxy.
package com.arialyy.aria.core.scheduler;

/**
 * Events of one file of a group, delivered on the main looper.
 */
public abstract class SubTaskListener<TASK, SUB> {

    /**
     * Unlike Aria, only stop and fail exist.
     */
    public void onSubTaskStop(TASK task, SUB sub) {
    }

    public void onSubTaskFail(TASK task, SUB sub, Exception e) {
    }

    /** Receives the registered target object. */
    public abstract void setListener(Object target);
}
