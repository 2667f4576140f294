/*
 * Implements press-back-twice-to-exit. The first call shows a hint toast, sets isOnKeyBacking and
 * posts a runnable on the main looper that clears the flag after two seconds. A second call inside
 * that window removes the pending runnable and the toast, closes the music player screen and
 * playback, and finishes the activity.
 */
package com.veldanix.youth.ui.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.veldanix.youth.ui.music.MusicPlayUtils;
import com.veldanix.youth.ui.music.play.PlayMusicActivity;

/**
 * 双击退出助手
 */
public class DoubleClickExitHelper {

    private static final int DOUBLE_DURATION_MILLSECONDS = 2000;
    /**
     * 当前是否正在按退出键等待
     */
    private boolean isOnKeyBacking;
    /**
     * 提示框
     */
    private Toast mBackToast;

    private final Activity mActivity;
    private Handler mHandler;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs 2000 ms after a first press; it resets the flag and hides the toast, so the next press
     * starts the cycle again.
     */
    private Runnable onBackTimeRunnable = new Runnable() {
        @Override
        public void run() {
            isOnKeyBacking = false;
            if (mBackToast != null)
                mBackToast.cancel();
        }
    };

    /**
     * 双击退出触发的事件方法
     */
    public boolean evnet() {
        if (isOnKeyBacking) {
            // The pending reset is removed so it cannot run after the activity starts finishing.
            mHandler.removeCallbacks(onBackTimeRunnable);
            if (mBackToast != null)
                mBackToast.cancel();
            PlayMusicActivity.quickFinish(mActivity);
            MusicPlayUtils.exit();
            mActivity.finish();
        } else {
            isOnKeyBacking = true;
            // The toast is created once and reused on later first presses.
            if (mBackToast == null) {
                mBackToast = Toast.makeText(mActivity, "再按一次退出", Toast.LENGTH_SHORT);
            }
            mBackToast.show();
            mHandler.postDelayed(onBackTimeRunnable, DOUBLE_DURATION_MILLSECONDS);
        }
        // Returns true from both branches.
        return true;
    }
}
