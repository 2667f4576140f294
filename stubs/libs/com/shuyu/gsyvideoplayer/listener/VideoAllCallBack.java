// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from the
// app's calls (widget/video/*, FullLandscapeVideoActivity, Audio/VideoExerciseFragment).
package com.shuyu.gsyvideoplayer.listener;

/** Player events; objects[0] is the title, objects[1] the player view. */
public interface VideoAllCallBack {
    /**
     * The library's interface declares more events.
     */
    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
