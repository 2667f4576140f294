// Replacement of StarrySky (com.lzx.starrysky 2.x names), written for this project from the
// app's calls (ui/music/**, model/music/GlideLoader, WordCardExerciseFragment).
package com.lzx.starrysky;

import android.app.Application;

import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.imageloader.ImageLoaderStrategy;

/** Entry point: one play-list player for the whole app. */
public class StarrySky {
    private static PlayerControl sControl;

    /** Call once at start-up (App.onCreate); imageLoader loads the song covers, may be null. */
    public static synchronized void init(Application application, ImageLoaderStrategy imageLoader) {
        sControl = new PlayerControl(application, imageLoader);
    }

    public static synchronized PlayerControl with() {
        if (sControl == null) {
            sControl = new PlayerControl(null, null);
        }
        return sControl;
    }
}
