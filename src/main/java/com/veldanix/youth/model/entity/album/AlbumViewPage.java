/*
 * Wraps one page of Album items as a list.
 */
package com.veldanix.youth.model.entity.album;

import java.util.List;

public class AlbumViewPage {
    private List<Album> items;

    public List<Album> getItems() {
        return items;
    }
}
