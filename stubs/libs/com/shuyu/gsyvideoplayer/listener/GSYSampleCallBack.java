// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from the
// app's calls (widget/video/*, FullLandscapeVideoActivity, Audio/VideoExerciseFragment).
package com.shuyu.gsyvideoplayer.listener;

/** A VideoAllCallBack that does nothing; override what you need. */
public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }
}
