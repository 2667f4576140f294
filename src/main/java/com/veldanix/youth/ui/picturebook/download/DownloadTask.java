/*
 * Contract for starting and stopping picture book downloads and reporting their events to one
 * listener.
 */
package com.veldanix.youth.ui.picturebook.download;

import com.veldanix.youth.model.entity.reading.PictureBook;

public interface DownloadTask {

    boolean start(PictureBook pictureBook);

    void stop(PictureBook pictureBook);

    void stopAll();

    void setDownloadListener(OnDownloadListener downloadListener);
}
