// Replacement of StarrySky (com.lzx.starrysky 2.x names), written for this project from the
// app's calls (ui/music/**, model/music/GlideLoader, WordCardExerciseFragment).
package com.lzx.starrysky.imageloader;

import android.content.Context;

/** Loads a song's cover (SongInfo.getCoverBitmap); given to StarrySky.init. */
public interface ImageLoaderStrategy {
    void loadImage(Context context, String imageUrl, ImageLoaderCallBack callBack);
}
