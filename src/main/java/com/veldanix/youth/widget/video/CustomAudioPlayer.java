/*
 * Customizes the GSY standard player for audio playback: it supplies its own layout, wires an
 * inline error panel with a retry button, and replaces the base volume dialog with an inline
 * volume bar. The base player drives the UI through its state, volume and click hooks. Each
 * override here calls the base first and then adjusts its own views, and the start button stays
 * visible when other controls are hidden. setViewShowState drops every hide request for the
 * thumbnail layout, so onSurfaceUpdated hides it directly. init relies on the layout from
 * getLayoutId containing the error, retry and volume views.
 */
package com.veldanix.youth.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.veldanix.youth.R;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENPlayView;

public class CustomAudioPlayer extends StandardGSYVideoPlayer {

    private static final String TAG = "CustomVideoPlayer";
    private static final int VIDEO_STATE_AUTO_COMPLETION = 1;

    private ImageView ivVoice;
    private View mLayoutVoice;
    private SeekBar mVoiceSeekBar;

    private View mErrorLayout;
    public CustomAudioPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        // Each constructor enables Debuger logging after the base constructor has run.
        Debuger.enable();
    }

    public CustomAudioPlayer(Context context) {
        super(context);
        Debuger.enable();
    }

    public CustomAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Debuger.enable();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs after super.init. If the layout has no btn_error_retry id, findViewById returns
        // null and the listener call throws.
        mErrorLayout = findViewById(R.id.layout_error);
        findViewById(R.id.btn_error_retry).setOnClickListener(this);
        mLayoutVoice = findViewById(R.id.layout_voice);
        mVoiceSeekBar = findViewById(R.id.voice_seek_bar);
        ivVoice = findViewById(R.id.iv_voice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_audio_player;
    }


    /**
     * 更新开始按键
     */
    protected void updateStartImage() {
        // Replaces the base button update. An ENPlayView animates with duration 500, to play while
        // playing and to pause in every other state. A plain ImageView shows the pause, error or
        // play drawable for the playing, error or any other state.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector_p);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector_p);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector_p);
            }
        }
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        // Re-shows the start button after the base hides all controls, so playback can still be
        // started or paused.
        setViewShowState(mStartButton, View.VISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        // Only delegates to the base class.
        super.changeUiToPreparingShow();
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        // Draws volume in an inline bar and never calls the base dialog. With max 100 the percent
        // is the progress directly, e.g. 35 gives 35/100. The icon uses level 1 at 0 or below and
        // level 2 above, so 0 gives level 1 and 1 gives level 2.
        mLayoutVoice.setVisibility(VISIBLE);
        mVoiceSeekBar.setMax(100);
        mVoiceSeekBar.setProgress(volumePercent);
        if (volumePercent <= 0) {
            ivVoice.setImageLevel(1);
        } else {
            ivVoice.setImageLevel(2);
        }
    }

    @Override
    protected void dismissVolumeDialog() {
        // INVISIBLE keeps the volume layout's space reserved, unlike GONE.
        mLayoutVoice.setVisibility(INVISIBLE);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        // Applied after the base state change, so the error panel's visibility is set last.
        setViewShowState(mErrorLayout, VISIBLE);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(mErrorLayout, INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // At completion the audio player shows the thumbnail image again.
        setViewShowState(mThumbImageView, VISIBLE);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
    }

    @Override
    public void onClick(View v) {
        // The retry button hides the error panel and hands the retry to the registered callback
        // with the current url and title. Without a callback it only hides the panel. Every other
        // click goes to the base handler.
        if (v.getId() == R.id.btn_error_retry) {
            setViewShowState(mErrorLayout, GONE);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Hides the thumbnail layout with setVisibility directly, bypassing the filter in
        // setViewShowState below.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Drops any non-VISIBLE request for the thumbnail layout. VISIBLE requests and all other
        // views pass to the base.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }
}
