/*
 * Callbacks a download reports per book id: start, percent progress, completion, failure, stop.
 */
package com.veldanix.youth.ui.picturebook.download;

public interface OnDownloadListener {
    void start(int bookId);

    void progress(int bookId, int percent);

    void complete(int bookId);

    void failure(int bookId, String message);

    void stop(int bookId);
}
