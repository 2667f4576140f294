// Replacement of the Aria download library (com.arialyy.aria 3.x names), written for this project
// from the app's calls (ui/picturebook/download/BookDownloadTask): group downloads over OkHttp.
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.GroupEngine;

public class Aria {

    /** Call once at start-up (App.onCreate): the task list is kept in this context's files dir. */
    public static void init(Context context) {
        GroupEngine.init(context.getApplicationContext());
    }

    /** Download commands and event registration for {@code target}. */
    public static DownloadReceiver download(Object target) {
        return new DownloadReceiver(target);
    }
}
