// Replacement of PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config), written for this
// project from the app's calls (PictureSelectorUtil): which kind of media to open.
package com.luck.picture.lib.config;

public class PictureMimeType {

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }
}
