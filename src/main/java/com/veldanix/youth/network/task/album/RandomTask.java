/*
 * Task contract whose random reports an Audio paired with an Album in one TwoCouple, Audio first,
 * through a single callback with no input.
 */
package com.veldanix.youth.network.task.album;

import com.veldanix.meten_base.net.BaseTask;
import com.veldanix.meten_base.net.OnResultListener;
import com.veldanix.youth.model.TwoCouple;
import com.veldanix.youth.model.entity.Audio;
import com.veldanix.youth.model.entity.album.Album;

public interface RandomTask extends BaseTask{

	void random(OnResultListener<TwoCouple<Audio, Album>> callback);

}
