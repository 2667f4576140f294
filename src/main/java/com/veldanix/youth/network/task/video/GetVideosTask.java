/*
 * Declares a paged video lookup by page index and level id; the second overload adds an isCount
 * flag, and both report a ViewVideoPage.
 */
package com.veldanix.youth.network.task.video;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.video.ViewVideoPage;

/**
 * 获得视频列表信息
 */
public interface GetVideosTask extends BaseTask{

    void get(int pageIndex, int levelId, OnResultListener<ViewVideoPage> listener);

    void get(int pageIndex, int levelId, boolean isCount, OnResultListener<ViewVideoPage> listener);
}
