package com.veldanix.youth.ui.picturebook.reading;

/**
 * The page's audio has been read to the end.
 */
public interface OnReadCompleteListener {
    /**
     * PictureBookReadingActivity turns to the next page on each call, and at the last page it only
     * toasts.
     */
    void readComplete();
}
