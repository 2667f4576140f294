/*
 * Declares a task that takes a PictureBook and reports a PictureBook detail result to the
 * listener.
 */
package com.veldanix.youth.network.task.picturebook;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.reading.PictureBook;

/**
 * 获得绘本详情
 */
public interface GetPictureBookDetailsTask extends BaseTask {

    void get(PictureBook book, OnResultListener<PictureBook> listener);
}
