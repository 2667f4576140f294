// Replacement of StarrySky (com.lzx.starrysky 2.x names), written for this project from the
// app's calls (ui/music/**, model/music/GlideLoader, WordCardExerciseFragment).
package com.lzx.starrysky.control;

import com.lzx.starrysky.provider.SongInfo;

/** Player events, on the main thread (StarrySky.with().addPlayerEventListener). */
public interface OnPlayerEventListener {
    /** A song of the list is about to be loaded. */
    void onMusicSwitch(SongInfo songInfo);

    void onPlayerStart();

    void onPlayerPause();

    void onPlayerStop();

    void onPlayCompletion(SongInfo songInfo);

    /** The song is loading and cannot play yet. */
    void onBuffering();

    void onError(int errorCode, String errorMsg);
}
