/*
 * Customizes the GSY standard player with one layout for fullscreen and another for the
 * non-fullscreen portrait view, chosen by mIfCurrentIsFullscreen in getLayoutId. In fullscreen the
 * start button follows the base behaviour, and otherwise it uses a local image update. In both
 * cases the top and bottom containers are then forced visible. Error and volume are shown inline:
 * the retry button hides the error panel and forwards to the registered callback, and a volume bar
 * replaces the base dialog. As in the other players, setViewShowState filters out hides of the
 * thumbnail layout, and onSurfaceUpdated removes it directly.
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

public class CustomVideoPlayer2 extends StandardGSYVideoPlayer {

    private static final String TAG = "CustomVideoPlayer";
    private static final int VIDEO_STATE_AUTO_COMPLETION = 1;

    private ImageView ivVoice;
    private View mLayoutVoice;
    private SeekBar mVoiceSeekBar;

    private View mErrorLayout;

    public CustomVideoPlayer2(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        // Debuger logging is enabled by every constructor.
        Debuger.enable();
    }

    public CustomVideoPlayer2(Context context) {
        super(context);
        Debuger.enable();
    }

    public CustomVideoPlayer2(Context context, AttributeSet attrs) {
        super(context, attrs);
        Debuger.enable();
    }

    public int getLayoutId() {
        // Both layouts must hold the error, retry and volume ids that init looks up, since init
        // works on whichever one is picked here.
        if (mIfCurrentIsFullscreen) {
            return R.layout.custom_video_player_standard;
        } else {
            return R.layout.custom_video_player_portrait;
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs after super.init. findViewById returns null for an id missing from the chosen
        // layout, and the listener call then throws.
        mErrorLayout = findViewById(R.id.layout_error);
        findViewById(R.id.btn_error_retry).setOnClickListener(this);
        mLayoutVoice = findViewById(R.id.layout_voice);
        mVoiceSeekBar = findViewById(R.id.voice_seek_bar);
        ivVoice = findViewById(R.id.iv_voice);
    }

    @Override
    protected void resolveUIState(int state) {
        super.resolveUIState(state);
    }

    /**
     * 更新开始按键
     */
    protected void updateStartImage() {
        // Fullscreen keeps the base image. Otherwise an ENPlayView animates with duration 500, to
        // play while playing and to pause in any other state, and an ImageView shows the pause,
        // error or play drawable.
        if (mIfCurrentIsFullscreen) {
            super.updateStartImage();
        } else {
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
        // Runs after both branches, so the control containers are visible after every start button
        // update in either mode.
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mTopContainer, VISIBLE);
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        // Max 100 makes the percent the progress directly. The icon uses level 1 at 0 or below and
        // level 2 above, e.g. 0 gives 1 and 20 gives 2.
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
        mLayoutVoice.setVisibility(INVISIBLE);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        // Set after the base change, so the error panel shows in the error state and hides again
        // on return to normal.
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
        // Completion hides the thumbnail image and keeps the top and bottom containers shown.
        setViewShowState(mThumbImageView, INVISIBLE);
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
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
        // Retry hides the error panel and reports through the callback with the current url and
        // title. With no callback set, the click only hides the panel. Other clicks go to the base
        // handler.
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
        // A direct setVisibility call bypasses the filter in setViewShowState, so this is where
        // the thumbnail layout gets hidden.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Non-VISIBLE requests for the thumbnail layout are dropped. VISIBLE requests and every
        // other view pass to the base.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    public int getShrinkImageRes() {
        return R.drawable.video_shrink;
    }

    public int getEnlargeImageRes() {
        // Uses ic_video_full rather than the video_enlarge drawable that CustomVideoPlayer
        // returns.
        return R.drawable.ic_video_full;
    }

}
