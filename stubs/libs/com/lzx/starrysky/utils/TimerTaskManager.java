// Replacement of StarrySky (com.lzx.starrysky 2.x names), written for this project from the
// app's calls (ui/music/**, model/music/GlideLoader, WordCardExerciseFragment).
package com.lzx.starrysky.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread once a second, the first time one second after the start. */
public class TimerTaskManager {
    private static final long PERIOD = 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTask;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mTask != null) {
                mTask.run();
            }
            mHandler.postDelayed(this, PERIOD);
        }
    };

    public void setUpdateProgressTask(Runnable task) {
        mTask = task;
    }

    public void startToUpdateProgress() {
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, PERIOD);
    }

    public void stopToUpdateProgress() {
        mHandler.removeCallbacks(mTick);
    }
}
