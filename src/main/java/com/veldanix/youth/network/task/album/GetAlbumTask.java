/*
 * Task contract for album details: get takes an album id and reports an Album through the
 * callback.
 */
package com.veldanix.youth.network.task.album;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.album.Album;

/**
 * 获取专辑详情
 */

public interface GetAlbumTask extends BaseTask {

	void get(int albumId, OnResultListener<Album> callback);

}
