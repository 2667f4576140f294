// Replacement of Aria's DownloadGroupEntity (com.arialyy.aria 3.x names), written for this project
// from the app's calls: the record of one group download (a list of URLs into one folder).
package com.arialyy.aria.core.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadGroupEntity {
    static final int STATE_NEW = 0;
    static final int STATE_WAIT = 1;
    static final int STATE_RUNNING = 2;
    static final int STATE_STOP = 3;
    static final int STATE_FAIL = 4;
    static final int STATE_COMPLETE = 5;

    String alias;
    List<String> urls = new ArrayList<>();
    List<DownloadEntity> subs = new ArrayList<>();
    int state = STATE_NEW;
    boolean complete;

    public String getAlias() {
        return alias;
    }

    public boolean isComplete() {
        return complete;
    }

    /** 0..100 over the files of the group; a file whose size is not yet known counts 0. */
    public int getPercent() {
        if (subs.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (DownloadEntity sub : subs) {
            sum += sub.fraction();
        }
        return (int) (sum * 100 / subs.size());
    }
}
