/*
 * Draws the ic_goal icon and reports 9dp of extra width after it. When the canvas is no taller
 * than the icon, it draws in place. Otherwise the icon is offset inside a save/restore pair, which
 * sets the canvas back afterwards. Alpha, colour filter and opacity all pass through to the
 * wrapped icon.
 */
package com.veldanix.youth.widget.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.veldanix.meten_base.utils.DensityUtils;
import com.veldanix.youth.R;

public class GoalDrawable extends Drawable {

    private final Drawable mDrawable;
    private int size;
    private int drawablePadding;


    public GoalDrawable(Context context) {
        this.mDrawable = context.getResources().getDrawable(R.drawable.ic_goal);
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
                mDrawable.getIntrinsicHeight());
        // 22dp in pixels. It is used only to compute the offsets in draw.
        size = DensityUtils.dip2px(context, 22);
        drawablePadding = DensityUtils.dip2px(context, 9);
        // Bounds are wider than the icon by drawablePadding, and the icon draws from x 0, so the
        // extra space falls on its right.
        setBounds(0, 0, mDrawable.getIntrinsicWidth() + drawablePadding, mDrawable.getIntrinsicHeight());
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
        return mDrawable.getIntrinsicWidth() + drawablePadding;
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A canvas no taller than the icon gets no offset.
        if (canvas.getHeight() <= mDrawable.getIntrinsicHeight()) {
            mDrawable.draw(canvas);
        } else {
            int halfCanvasHeight = canvas.getHeight() / 2;
            int halfSize = size / 2;
            canvas.save();
            // Example: canvas height 100, size 66, icon height 60 gives dx = 3 and dy = -50 + 33 =
            // -17. An icon that was centred vertically on the canvas thus ends up near the top, in
            // a band size pixels tall.
            canvas.translate((size - mDrawable.getIntrinsicHeight()) / 2, -halfCanvasHeight + halfSize);
            mDrawable.draw(canvas);
            canvas.restore();
        }
    }
}
