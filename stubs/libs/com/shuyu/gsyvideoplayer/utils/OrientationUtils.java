// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from the
// app's calls (widget/video/*, FullLandscapeVideoActivity, Audio/VideoExerciseFragment).
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Turns the activity between portrait and landscape on a click. Turning by the sensor is not
 * built: the app switches it off (setEnable(false)).
 */
public class OrientationUtils {
    private Activity mActivity;
    private int mIsLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        mActivity = activity;
    }

    /** Sensor turning is not built, so there is nothing to switch. */
    public void setEnable(boolean enable) {
    }

    /** 0: portrait now, 1: landscape now. */
    public void setIsLand(int isLand) {
        mIsLand = isLand;
    }

    /** Turns to the other orientation. */
    public void resolveByClick() {
        if (mActivity == null) {
            return;
        }
        if (mIsLand == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = 1;
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
    }

    public void releaseListener() {
        // After this resolveByClick does nothing; the library instead switches off its sensor
        // listener.
        mActivity = null;
    }
}
