package com.veldanix.meten_widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量线: a wave across the view whose height follows the last volume set (0 - 100; louder
 * volumes are drawn as 100). Each new volume moves the wave on a little.
 */
public class VoiceLineView extends View {

    private static final int MAX_VOLUME = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mVolume;
    private float mPhase;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#0ac685"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setVolume(int volume) {
        // Clamped to 0 - 100: 150 is drawn as 100, -5 as 0.
        mVolume = Math.max(0, Math.min(volume, MAX_VOLUME));
        // Each call shifts the wave by 0.6 radians. The phase keeps growing; sin takes any angle.
        mPhase += 0.6f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getHeight() / 2f;
        // A quiet room still shows a flat line.
        float amplitude = (centerY - mPaint.getStrokeWidth()) * mVolume / MAX_VOLUME;
        mPath.reset();
        mPath.moveTo(0, centerY);
        // With width 0 the loop does not run, so there is no division by zero.
        for (int x = 1; x <= width; x++) {
            // Two full periods across the width.
            double angle = 4 * Math.PI * x / width + mPhase;
            // The wave is highest in the middle and flat at both ends.
            double envelope = Math.sin(Math.PI * x / width);
            mPath.lineTo(x, (float) (centerY - amplitude * envelope * Math.sin(angle)));
        }
        canvas.drawPath(mPath, mPaint);
    }
}
