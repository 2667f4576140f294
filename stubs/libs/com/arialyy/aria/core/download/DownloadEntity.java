// Replacement of Aria's DownloadEntity (com.arialyy.aria 3.x names), written for this project from
// the app's calls: one file of a group download (kept in the task list file by Gson).
package com.arialyy.aria.core.download;

public class DownloadEntity {
    String url;
    String filePath;
    long fileSize = -1;
    long currentProgress;
    boolean complete;

    float fraction() {
        if (complete) {
            return 1f;
        }
        return fileSize > 0 ? Math.min(1f, (float) currentProgress / fileSize) : 0f;
    }
}
