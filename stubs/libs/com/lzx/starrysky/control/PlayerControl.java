// Replacement of StarrySky (com.lzx.starrysky 2.x names), written for this project from the
// app's calls (ui/music/**, model/music/GlideLoader, WordCardExerciseFragment).
package com.lzx.starrysky.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.lzx.starrysky.imageloader.ImageLoaderCallBack;
import com.lzx.starrysky.imageloader.ImageLoaderStrategy;
import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The play-list player behind StarrySky.with(), over android.media.MediaPlayer. Use it on the main
 * thread; events reach the listeners there. A finished song is followed by the next one of the list.
 */
public class PlayerControl {
    private static final int STATE_IDLE = 0;
    private static final int STATE_BUFFERING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_ERROR = 4;

    private final Context mContext;
    private final ImageLoaderStrategy mImageLoader;
    private final List<OnPlayerEventListener> mListeners = new ArrayList<>();
    private List<SongInfo> mPlayList = new ArrayList<>();
    private int mIndex = -1;
    /**
     * All playback runs through this one MediaPlayer in the app's own process, with no background
     * service or media session, unlike StarrySky, which plays from a background music service.
     */
    private MediaPlayer mPlayer;
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private int mBufferedPercent;

    /** Made by StarrySky. */
    public PlayerControl(Context context, ImageLoaderStrategy imageLoader) {
        mContext = context;
        mImageLoader = imageLoader;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        mListeners.remove(listener);
    }

    /** Replaces the play list and plays its song at index. */
    public void playMusic(List<SongInfo> songInfos, int index) {
        updatePlayList(songInfos);
        playMusicByIndex(index);
    }

    /** Replaces the play list; the song now playing keeps playing (its index follows it, or -1). */
    public void updatePlayList(List<SongInfo> songInfos) {
        SongInfo now = getNowPlayingSongInfo();
        mPlayList = new ArrayList<>(songInfos);
        mIndex = indexOf(now);
    }

    public List<SongInfo> getPlayList() {
        return mPlayList;
    }

    public void playMusicByIndex(int index) {
        if (index < 0 || index >= mPlayList.size()) {
            return;
        }
        mIndex = index;
        SongInfo info = mPlayList.get(index);
        loadCover(info);
        for (OnPlayerEventListener l : listeners()) {
            l.onMusicSwitch(info);
        }
        prepare(info);
    }

    /** Plays the song of the list with the same id (it is added at the end when missing). */
    public void playMusicByInfo(SongInfo info) {
        int index = indexOf(info);
        if (index < 0) {
            mPlayList.add(info);
            index = mPlayList.size() - 1;
        }
        playMusicByIndex(index);
    }

    /** Resumes after a pause, or plays the current (or first) song again after a stop or an end. */
    public void playMusic() {
        if (mState == STATE_PAUSED) {
            mPlayer.start();
            setState(STATE_PLAYING);
        } else if (mState == STATE_BUFFERING) {
            mPlayWhenReady = true;
        } else if (mState != STATE_PLAYING) {
            playMusicByIndex(mIndex < 0 ? 0 : mIndex);
        }
    }

    public void pauseMusic() {
        if (mState == STATE_PLAYING) {
            mPlayer.pause();
            setState(STATE_PAUSED);
        } else if (mState == STATE_BUFFERING) {
            mPlayWhenReady = false;
        }
    }

    public void stopMusic() {
        if (mState == STATE_IDLE) {
            return;
        }
        mPlayer.reset();
        setState(STATE_IDLE);
    }

    public void seekTo(long position) {
        if (isPrepared()) {
            mPlayer.seekTo((int) position);
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    /** True when nothing is loaded: never played, stopped, or the list has played to its end. */
    public boolean isIdea() {
        return mState == STATE_IDLE;
    }

    public int getNowPlayingIndex() {
        return mIndex;
    }

    public SongInfo getNowPlayingSongInfo() {
        return mIndex >= 0 && mIndex < mPlayList.size() ? mPlayList.get(mIndex) : null;
    }

    /** "" when there is no current song. */
    public String getNowPlayingSongId() {
        SongInfo info = getNowPlayingSongInfo();
        return info == null ? "" : info.getSongId();
    }

    /** Milliseconds. */
    public long getPlayingPosition() {
        return isPrepared() ? mPlayer.getCurrentPosition() : 0;
    }

    /** Milliseconds; 0 while unknown. */
    public long getDuration() {
        return isPrepared() ? Math.max(0, mPlayer.getDuration()) : 0;
    }

    /** Milliseconds loaded so far. */
    public long getBufferedPosition() {
        return getDuration() * mBufferedPercent / 100;
    }

    private boolean isPrepared() {
        return mState == STATE_PLAYING || mState == STATE_PAUSED;
    }

    private int indexOf(SongInfo info) {
        if (info == null) {
            return -1;
        }
        for (int i = 0; i < mPlayList.size(); i++) {
            if (TextUtils.equals(mPlayList.get(i).getSongId(), info.getSongId())) {
                return i;
            }
        }
        return -1;
    }

    private List<OnPlayerEventListener> listeners() {
        return new ArrayList<>(mListeners);
    }

    private void setState(int state) {
        mState = state;
        for (OnPlayerEventListener l : listeners()) {
            switch (state) {
                case STATE_BUFFERING: l.onBuffering(); break;
                case STATE_PLAYING: l.onPlayerStart(); break;
                case STATE_PAUSED: l.onPlayerPause(); break;
                case STATE_IDLE: l.onPlayerStop(); break;
                default: break;
            }
        }
    }

    private void prepare(SongInfo info) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(mp -> {
                if (mPlayWhenReady) {
                    mp.start();
                    setState(STATE_PLAYING);
                } else {
                    setState(STATE_PAUSED);
                }
            });
            mPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferedPercent = percent);
            mPlayer.setOnCompletionListener(mp -> onCompletion());
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                fail(what, "播放出错 (" + what + ", " + extra + ")");
                return true;
            });
        } else {
            mPlayer.reset();
        }
        mBufferedPercent = 0;
        mPlayWhenReady = true;
        setState(STATE_BUFFERING);
        try {
            mPlayer.setDataSource(info.getSongUrl());
            mPlayer.prepareAsync();
        } catch (Exception e) {
            fail(-1, String.valueOf(e.getMessage()));
        }
    }

    private void onCompletion() {
        SongInfo done = getNowPlayingSongInfo();
        mBufferedPercent = 100;
        mState = STATE_IDLE;
        for (OnPlayerEventListener l : listeners()) {
            l.onPlayCompletion(done);
        }
        if (mIndex >= 0 && mIndex + 1 < mPlayList.size()) {
            playMusicByIndex(mIndex + 1);
        }
    }

    private void fail(int code, String message) {
        mPlayer.reset();
        mState = STATE_ERROR;
        for (OnPlayerEventListener l : listeners()) {
            l.onError(code, message);
        }
    }

    private void loadCover(SongInfo info) {
        if (mImageLoader == null || mContext == null || info.getCoverBitmap() != null
                || TextUtils.isEmpty(info.getSongCover())) {
            return;
        }
        mImageLoader.loadImage(mContext, info.getSongCover(), new ImageLoaderCallBack() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                info.setCoverBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }
        });
    }
}
