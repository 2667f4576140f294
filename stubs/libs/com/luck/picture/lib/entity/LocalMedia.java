// Replacement of PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity), written for this
// project from the app's calls (PersonDetailsActivity): one picked picture, as a file and perhaps a
// compressed copy.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
