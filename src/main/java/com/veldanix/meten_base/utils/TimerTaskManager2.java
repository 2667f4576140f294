/*
 * Runs a settable task on the main thread about once a second. mTick runs the current task and
 * then reposts itself; start restarts that chain, stop removes it, and the task can be swapped or
 * cleared at any time.
 */
package com.veldanix.meten_base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上每隔一段时间执行一次进度更新任务
 */
public class TimerTaskManager2 {
    private static final long PROGRESS_UPDATE_INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mUpdateProgressTask;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mUpdateProgressTask != null) {
                mUpdateProgressTask.run();
            }
            // Reposts even when no task is set, so the loop keeps going until it is stopped.
            mHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
        }
    };

    public void setUpdateProgressTask(Runnable task) {
        mUpdateProgressTask = task;
    }

    public void startToUpdateProgress() {
        // Removing the tick first keeps repeated start calls from running two chains at once.
        mHandler.removeCallbacks(mTick);
        // The first tick runs on the next loop pass rather than a second later.
        mHandler.post(mTick);
    }

    public void stopToUpdateProgress() {
        mHandler.removeCallbacks(mTick);
    }

    public void removeUpdateProgressTask() {
        stopToUpdateProgress();
        mUpdateProgressTask = null;
    }
}
