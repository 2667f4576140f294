// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from the
// app's calls (widget/video/*, FullLandscapeVideoActivity, Audio/VideoExerciseFragment).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import moe.codeest.enviews.ENPlayView;

/**
 * The standard player UI: which of the bars, the start button, the loading sign and the thumbnail
 * show in each state. The app's players bring their own layouts (getLayoutId).
 */
public abstract class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void resolveUIState(int state) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    private void showViews(int top, int bottom, int start, int loading, int thumb) {
        setViewShowState(mTopContainer, top);
        setViewShowState(mBottomContainer, bottom);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToNormal() {
        showViews(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showViews(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showViews(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        showViews(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        showViews(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void changeUiToError() {
        showViews(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
    }

    /** Hides the bars and the start button while playing; a thin progress line stays. */
    @Override
    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    /** Play pose while playing, pause pose otherwise (an image button gets the system icons). */
    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ENPlayView) {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                ((ENPlayView) mStartButton).play();
            } else {
                ((ENPlayView) mStartButton).pause();
            }
        } else if (mStartButton instanceof ImageView) {
            int icon;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                icon = android.R.drawable.ic_media_pause;
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                icon = android.R.drawable.ic_dialog_alert;
            } else {
                icon = android.R.drawable.ic_media_play;
            }
            ((ImageView) mStartButton).setImageResource(icon);
        }
    }

    /** The volume has already changed; the plain player shows no level. */
    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    /**
     * Does nothing here, unlike the library, which closes the volume dialog it showed.
     */
    @Override
    protected void dismissVolumeDialog() {
    }
}
