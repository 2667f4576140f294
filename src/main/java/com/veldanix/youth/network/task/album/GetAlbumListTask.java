/*
 * Task contract for a paged album list: pageIndex and pageSize pick the page, and the callback
 * receives its Albums as a List.
 */
package com.veldanix.youth.network.task.album;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.album.Album;

import java.util.List;

/**
 * 获取专辑列表
 */

public interface GetAlbumListTask extends BaseTask {

  void get(int pageIndex, int pageSize, OnResultListener<List<Album>> callback);

}
