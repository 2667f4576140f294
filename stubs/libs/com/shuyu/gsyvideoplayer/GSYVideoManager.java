// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written for this project from the
// app's calls (widget/video/*, FullLandscapeVideoActivity, Audio/VideoExerciseFragment).
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * The one MediaPlayer of all player views. The view that last started playing (or its full-screen
 * copy) receives its events; the public instance methods are for the player views.
 */
public class GSYVideoManager {
    private static GSYVideoManager sInstance;

    private MediaPlayer mMediaPlayer;
    private GSYBaseVideoPlayer mListener;
    private GSYBaseVideoPlayer mFullPlayer;
    private Surface mSurface;
    private int mBufferPercent;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Pauses the current player (activity or fragment onPause). */
    public static void onPause() {
        GSYBaseVideoPlayer listener = instance().mListener;
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    /** Resumes what onPause paused. */
    public static void onResume() {
        GSYBaseVideoPlayer listener = instance().mListener;
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    /** Stops and frees the player; the view that had it goes back to its normal state. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYBaseVideoPlayer listener = manager.mListener;
        manager.releaseMediaPlayer();
        if (listener != null) {
            listener.onVideoReset();
        }
    }

    /** Closes the full-screen copy, if one shows; true when there was one. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer full = instance().mFullPlayer;
        if (full == null) {
            return false;
        }
        full.clearFullscreenLayout();
        return true;
    }

    // ---- for the player views ----------------------------------------------------------------

    public GSYBaseVideoPlayer getListener() {
        return mListener;
    }

    /** Hands the events (and the picture) to another view, e.g. the full-screen copy. */
    public void setListener(GSYBaseVideoPlayer listener) {
        mListener = listener;
    }

    public void setFullPlayer(GSYBaseVideoPlayer fullPlayer) {
        mFullPlayer = fullPlayer;
    }

    public void prepare(String url, GSYBaseVideoPlayer listener) {
        GSYBaseVideoPlayer old = mListener;
        releaseMediaPlayer();
        if (old != null && old != listener) {
            old.onVideoReset();
        }
        mListener = listener;
        mBufferPercent = 0;
        // This stub always uses android.media.MediaPlayer, while GSYVideoPlayer plays through
        // IJKPlayer by default.
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp == mMediaPlayer && mListener != null) {
                mListener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mMediaPlayer && mListener != null) {
                mListener.onAutoCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mMediaPlayer && mListener != null) {
                mListener.onError(what, extra);
            }
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> mBufferPercent = percent);
        try {
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            listener.onError(-1, 0);
        }
    }

    public void setDisplay(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    public void seekTo(long position) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo((int) position);
        }
    }

    public long getCurrentPosition() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mMediaPlayer == null ? 0 : Math.max(0, mMediaPlayer.getDuration());
    }

    public int getBufferedPercentage() {
        return mBufferPercent;
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mListener = null;
        mBufferPercent = 0;
    }
}
