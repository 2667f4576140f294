/*
 * Progress ring that draws a full grey circle and then a green arc over it, clockwise from twelve
 * o'clock and sweeping progress / max of 360 degrees. setMax ignores values of zero or below, so
 * the division in onDraw never has a zero divisor. setProgress clamps into 0..max, and both
 * setters redraw.
 */
package com.veldanix.meten_widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度: a grey ring with the part progress / max drawn over it from the top, clockwise.
 */
public class DonutProgress extends View {

    private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Defaults to 100, so progress reads as a percentage until setMax is called.
     */
    private int mMax = 100;
    private int mProgress = 0;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        mUnfinishedPaint.setStrokeWidth(stroke);
        mUnfinishedPaint.setColor(Color.parseColor("#dddddd"));
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setStrokeWidth(stroke);
        mFinishedPaint.setColor(Color.parseColor("#0ac685"));
    }

    public void setMax(int max) {
        if (max > 0) {
            // Set the max before the progress: setProgress clamps against whatever max holds at
            // the time it is called.
            mMax = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mFinishedPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The ring is the largest square inside the padding, centred: a 200x120 view with no
        // padding gives size 120, left 40, top 0.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Insetting by half the stroke keeps the stroke inside the square. At density 2 the stroke
        // is 6 px, so the rect becomes 43, 3, 157, 117.
        mRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(mRect, mUnfinishedPaint);
        // -90 degrees is twelve o'clock; progress 25 of max 100 sweeps 360 * 25 / 100 = 90
        // degrees, to three o'clock.
        canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mFinishedPaint);
    }
}
