/*
 * Forwards failure and stop events for single files inside an Aria download group to a
 * BookDownloadTask, dropping the exception on failure. setListener must run before any event,
 * because obj starts null and each forward would then throw.
 */
package com.veldanix.youth.ui.picturebook.download;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadGroupTask;
import com.arialyy.aria.core.scheduler.SubTaskListener;

public final class BookDownloadTask$$DGSubListenerProxy
    extends SubTaskListener<DownloadGroupTask, DownloadEntity> {
  private BookDownloadTask obj;

  @Override public void onSubTaskFail(DownloadGroupTask task, DownloadEntity entity,
      Exception e) {
    obj.subTaskFail(task, entity);
  }

  @Override public void onSubTaskStop(DownloadGroupTask task, DownloadEntity entity) {
    obj.subTaskStop(task, entity);
  }

  @Override public void setListener(Object o) {
    obj = (BookDownloadTask) o;
  }
}
