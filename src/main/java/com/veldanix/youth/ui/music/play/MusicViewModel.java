package com.veldanix.youth.ui.music.play;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lzx.starrysky.provider.SongInfo;

/**
 * Shared by PlayMusicActivity and its cover, control and playlist parts.
 */
public class MusicViewModel extends ViewModel {
    /**
     * 当前播放(切换到)的歌曲
     */
    public MutableLiveData<SongInfo> play = new MutableLiveData<>();
    /**
     * 唱片转动状态：true 播放中(转动)，false 暂停
     */
    public MutableLiveData<Boolean> diskStateCahnge = new MutableLiveData<>();
    /**
     * 要切换到的歌曲索引
     */
    public MutableLiveData<Integer> diskChange = new MutableLiveData<>();
}
