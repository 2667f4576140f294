/*
 * Wraps another drawable at its intrinsic size and forwards alpha, colour filter, opacity and size
 * to it. When drawn on a canvas taller than the drawable, it shifts the drawable up by half the
 * canvas height less half its own height. That is the offset that moves a drawable centred in the
 * canvas height to the canvas's top edge. A save/restore pair keeps the shift from affecting later
 * drawing.
 */
package com.veldanix.youth.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class GravityTopDrawable extends Drawable {

    private final Drawable mDrawable;

    public GravityTopDrawable(Drawable drawable) {
        this.mDrawable = drawable;
        // Sets the bounds on the drawable instance passed in, so any other user of that same
        // instance sees the new bounds too.
        this.mDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        // A canvas no taller than the drawable gets no shift.
        if (canvas.getHeight() <= mDrawable.getIntrinsicHeight()) {
            mDrawable.draw(canvas);
        } else {
            int halfCanvasHeight = canvas.getHeight() / 2;
            int halfDrawableHeight = mDrawable.getIntrinsicHeight() / 2;
            canvas.save();
            // Example: canvas height 120 and drawable height 40 give a shift of -60 + 20 = -40. A
            // drawable centred at top 40 therefore moves to top 0.
            canvas.translate(0, -halfCanvasHeight + halfDrawableHeight);
            mDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
