/*
 * Wraps a list of HotAudio stored in albumList and exposed through getHotAudioList and
 * setHotAudioList.
 */
package com.veldanix.youth.model.entity;

import java.util.List;

public class HotAudioList {
    private List<HotAudio> albumList;

    public List<HotAudio> getHotAudioList() {
        return albumList;
    }

    public void setHotAudioList(List<HotAudio> albumList) {
        this.albumList = albumList;
    }
}
