/*
 * Task contract that looks up an Album from an audio id and delivers it to the listener.
 */
package com.veldanix.youth.network.task.album;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.entity.album.Album;

public interface GetAlbumByAudioTask extends BaseTask {

  void get(int audioId, OnResultListener<Album> listener);

}
