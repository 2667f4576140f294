// Replacement of PictureSelector 2.x's PictureConfig (com.luck.picture.lib.config), written for this
// project from the app's calls (PersonDetailsActivity, PictureSelectorUtil).
package com.luck.picture.lib.config;

public class PictureConfig {
    /** The request code the app picks pictures with. */
    public static final int CHOOSE_REQUEST = 188;
}
