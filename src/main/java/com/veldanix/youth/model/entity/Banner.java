/*
 * One banner item with an id and an image URL; it extends the banner library's SimpleBannerInfo so
 * the banner widget can take it.
 */
package com.veldanix.youth.model.entity;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

/**
 * 练习页顶部的横幅（GET /api/Banner），每条是一张图片。
 */
public class Banner extends SimpleBannerInfo {

    private int id;
    /**
     * 图片地址
     */
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
