// Replacement of StarrySky (com.lzx.starrysky 2.x names), written for this project from the
// app's calls (ui/music/**, model/music/GlideLoader, WordCardExerciseFragment).
package com.lzx.starrysky.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Result of ImageLoaderStrategy.loadImage. */
public interface ImageLoaderCallBack {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Drawable errorDrawable);
}
