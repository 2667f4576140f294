// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from the
// app's calls (widget/video/*, FullLandscapeVideoActivity, Audio/VideoExerciseFragment).
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/** Logs the players' state changes once enabled. */
public class Debuger {
    private static final String TAG = "GSYVideoPlayer";
    private static boolean sDebug;

    public static void enable() {
        sDebug = true;
    }

    public static void printfLog(String message) {
        if (sDebug) {
            Log.i(TAG, message);
        }
    }
}
