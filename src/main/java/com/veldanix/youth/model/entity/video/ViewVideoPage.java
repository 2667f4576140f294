/*
 * One page of Album items for the video list, with a total count alongside the list.
 */
package com.veldanix.youth.model.entity.video;

import com.veldanix.youth.model.entity.album.Album;

import java.util.List;

public class ViewVideoPage {
    private int total;
    private List<Album> items;

    public int getTotal() {
        return total;
    }

    public List<Album> getItems() {
        return items;
    }
}
