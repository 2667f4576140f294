// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from the
// app's calls (widget/video/*, FullLandscapeVideoActivity, Audio/VideoExerciseFragment).
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Collects a player's options and applies them in build(). Playback streams straight from the
 * URL: cacheWithPlay, showFullAnimation, rotateViewAuto and autoFullWithSize are accepted and have
 * no effect in this stand-in.
 */
public class GSYVideoOptionBuilder {
    private View mThumbImageView;
    private String mUrl;
    private boolean mIsTouchWiget = true;
    private VideoAllCallBack mVideoAllCallBack;

    public GSYVideoOptionBuilder setThumbImageView(View view) {
        mThumbImageView = view;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    /** Vertical drags on the picture change the volume. */
    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    /**
     * Ignored here; the library caches the stream to disk while it plays.
     */
    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
        return this;
    }

    public void build(GSYBaseVideoPlayer player) {
        player.setUp(mUrl);
        player.setThumbImageView(mThumbImageView);
        player.setIsTouchWiget(mIsTouchWiget);
        player.setVideoAllCallBack(mVideoAllCallBack);
    }
}
