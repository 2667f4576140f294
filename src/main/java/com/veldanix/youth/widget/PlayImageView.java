/*
 * Spins an image view like a record. play() builds one endless linear rotation animator on first
 * use, then either resumes it or restarts it. pause() freezes it at the current angle. stopMusic()
 * cancels and drops the animator and resets the rotation to zero, so the next play() builds a
 * fresh one from 0°.
 */
package com.veldanix.youth.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 唱片封面：播放时匀速转动，暂停时停在当前角度。
 */
public class PlayImageView extends AppCompatImageView {

    /**
     * One full turn takes 20000 ms, so the view turns 18 degrees per second.
     */
    private static final long ROUND_DURATION = 20000;
    private ObjectAnimator mAnimator;

    public PlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始或继续转动
     */
    public void play() {
        if (mAnimator == null) {
            mAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
            mAnimator.setDuration(ROUND_DURATION);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.start();
        } else if (mAnimator.isPaused()) {
            mAnimator.resume();
        } else if (!mAnimator.isStarted()) {
            // Reached when the animator exists but is neither paused nor started, so it runs again
            // from its first frame.
            mAnimator.start();
        }
    }

    /**
     * 暂停转动
     */
    public void pause() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.pause();
        }
    }

    /**
     * 停止转动并回到初始角度
     */
    public void stopMusic() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setRotation(0f);
    }
}
