/*
 * One result of picture books, holding the total count given by the server and the returned items.
 */
package com.veldanix.youth.model.entity;

import com.veldanix.youth.model.entity.reading.PictureBook;

import java.util.List;

public class ViewBookPage {
    private int total;
    private List<PictureBook> items;

    public int getTotal() {
        return total;
    }

    public List<PictureBook> getItems() {
        return items;
    }
}
