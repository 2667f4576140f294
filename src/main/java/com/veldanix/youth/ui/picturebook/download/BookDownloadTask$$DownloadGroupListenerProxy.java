/*
 * Relays each whole-group lifecycle event from Aria's scheduler (pre, wait, start, resume,
 * running, stop, cancel, fail, complete) to the matching method on a BookDownloadTask, discarding
 * the failure exception. The target arrives through setListener as an untyped Object and is cast,
 * so any other type throws ClassCastException. Until it is set, every callback throws
 * NullPointerException.
 */
package com.veldanix.youth.ui.picturebook.download;

import com.arialyy.aria.core.download.DownloadGroupTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

public final class BookDownloadTask$$DownloadGroupListenerProxy
    extends NormalTaskListener<DownloadGroupTask> {
  private BookDownloadTask obj;

  @Override public void onTaskCancel(DownloadGroupTask task) {
    obj.taskCancel(task);
  }

  @Override public void onTaskResume(DownloadGroupTask task) {
    obj.taskResume(task);
  }

  @Override public void onTaskStart(DownloadGroupTask task) {
    obj.taskStart(task);
  }

  @Override public void onTaskFail(DownloadGroupTask task, Exception e) {
    obj.taskFail( task);
  }

  @Override public void onTaskComplete(DownloadGroupTask task) {
    obj.taskComplete( task);
  }

  @Override public void onTaskStop(DownloadGroupTask task) {
    obj.taskStop(task);
  }

  @Override public void onTaskPre(DownloadGroupTask task) {
    obj.onTaskPre( task);
  }

  @Override public void onTaskRunning(DownloadGroupTask task) {
    obj.running(task);
  }

  @Override public void onWait(DownloadGroupTask task) {
    obj.taskWait(task);
  }

  @Override public void setListener(Object o) {
    obj = (BookDownloadTask) o;
  }
}
