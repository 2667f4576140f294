/*
 * Customizes the GSY standard player for video with its own layout, an inline error panel with a
 * retry button, and an inline volume bar in place of the base volume dialog. Its overrides call
 * the base first and then set their own views. The top and bottom containers are made visible on
 * every start button update and on completion, and the error panel follows the error and normal
 * states. setViewShowState filters out hides of the thumbnail layout, and onSurfaceUpdated hides
 * it directly, so the thumbnail stays until the surface updates.
 */
package com.veldanix.youth.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.veldanix.youth.R;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class CustomVideoPlayer extends StandardGSYVideoPlayer {

    private static final String TAG = "CustomVideoPlayer";
    private static final int VIDEO_STATE_AUTO_COMPLETION = 1;

    private ImageView ivVoice;
    private View mLayoutVoice;
    private SeekBar mVoiceSeekBar;

    private View mErrorLayout;

    public CustomVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        // Debuger logging is enabled by every constructor.
        Debuger.enable();
    }

    public CustomVideoPlayer(Context context) {
        super(context);
        Debuger.enable();
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Debuger.enable();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Needs these ids in the layout from getLayoutId. Without btn_error_retry the listener
        // call throws on null.
        mErrorLayout = findViewById(R.id.layout_error);
        findViewById(R.id.btn_error_retry).setOnClickListener(this);
        mLayoutVoice = findViewById(R.id.layout_voice);
        mVoiceSeekBar = findViewById(R.id.voice_seek_bar);
        ivVoice = findViewById(R.id.iv_voice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_video_player_standard;
    }

    @Override
    protected void resolveUIState(int state) {
        // Only delegates to the base class.
        super.resolveUIState(state);
    }

    /**
     * 更新开始按键
     */
    protected void updateStartImage() {
        // Keeps the base start button image, then forces the top and bottom containers visible
        // after every button update.
        super.updateStartImage();
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mTopContainer, VISIBLE);
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        // Shows volume inline on a 0 to 100 bar. The icon uses level 1 at 0 or below and level 2
        // above, e.g. 0 gives 1 and 60 gives 2.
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
        // Applied after the base change, so the error panel ends up visible in the error state and
        // hidden in the normal state.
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
        // Unlike the audio player, completion hides the thumbnail image and keeps both control
        // containers shown.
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
        if (v.getId() == R.id.btn_error_retry) {
            // Retry hides the error panel and reports the click through the callback with the url
            // and title. Other views use the base handler.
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
        // Hides the thumbnail layout directly, bypassing the filter in setViewShowState.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Ignores non-VISIBLE requests for the thumbnail layout, so base state changes routed here
        // cannot hide it before the surface updates.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    protected void resolveFullVideoShow(Context context, final GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        // Only delegates to the base class.
        super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);
    }

    public int getShrinkImageRes() {
        // video_shrink is the same drawable CustomVideoPlayer2 returns. The enlarge drawable below
        // differs between the two players.
        return R.drawable.video_shrink;
    }

    public int getEnlargeImageRes() {
        return R.drawable.video_enlarge;
    }
}
