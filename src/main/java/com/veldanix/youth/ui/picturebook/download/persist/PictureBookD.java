/*
 * Room entity for the PictureBookD table, one row per picture book download.
 */
package com.veldanix.youth.ui.picturebook.download.persist;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 绘本下载进度 (表 PictureBookD); progress 为百分比
 */
@Entity
public class PictureBookD {
    /**
     * The primary key has no autoGenerate, so the caller must set id before inserting.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String createTime;
    private String cover;
    private String modifyTime;
    /**
     * The int fields map to NOT NULL columns and the Strings to nullable ones, which is exactly
     * what AppDatabase_Impl validates on open.
     */
    private int progress;
    private int total;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
