/*
 * Adapts Glide to the music library's ImageLoaderStrategy by decoding the URL as a Bitmap and
 * reporting either the bitmap or the failure to the given callback. The same drawable serves as
 * the placeholder while loading, the error image and the fallback for a null URL.
 */
package com.veldanix.youth.model.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzx.starrysky.imageloader.ImageLoaderCallBack;
import com.lzx.starrysky.imageloader.ImageLoaderStrategy;
import com.veldanix.youth.R;

public class GlideLoader implements ImageLoaderStrategy {

    @Override
    public void loadImage(Context context, String imageUrl, final ImageLoaderCallBack callBack) {
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .placeholder(R.drawable.image_picture)
                .error(R.drawable.image_picture)
                .fallback(R.drawable.image_picture)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callBack.onBitmapLoaded(resource);
                    }

                    // Nothing is released here; the bitmap was already handed to the callback when
                    // it was ready.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The drawable passed on is the error image set above, so the callback can
                        // still show image_picture.
                        callBack.onBitmapFailed(errorDrawable);
                    }
                });
    }
}
