/*
 * Declares a paged picture-book lookup by page index and level id; the second overload adds an
 * isCount flag, and both report a ViewBookPage.
 */
package com.veldanix.youth.network.task.picturebook;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.ViewBookPage;

/**
 * 获得用户已经开通所有等级的绘本列表
 */
public interface GetPictureBooksTask extends BaseTask {

    void get(int pageIndex, int levelId, OnResultListener<ViewBookPage> listener);

    void get(int pageIndex, int levelId, boolean isCount, OnResultListener<ViewBookPage> listener);
}
