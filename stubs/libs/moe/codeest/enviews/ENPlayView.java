// Replacement of ENViews' ENPlayView (moe.codeest.enviews), written for this project from the app's
// calls (widget/video/CustomAudioPlayer, CustomVideoPlayer2): a round button that shows a triangle
// (paused: tap to play) or two bars (playing: tap to pause), fading from one to the other in the
// given duration.
package moe.codeest.enviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTriangle = new Path();
    private int mDuration = 1200;
    private boolean mPlaying;
    /** 0 shows the triangle, 1 the two bars. */
    private float mFraction;
    private ValueAnimator mAnimator;

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour and line widths are fixed here, and layout attributes are ignored, unlike the
        // library, which reads them.
        mPaint.setColor(0xFFFFFFFF);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /** Shows the playing pose (two bars). */
    public void play() {
        if (!mPlaying) {
            mPlaying = true;
            animateTo(1f);
        }
    }

    /** Shows the paused pose (a triangle). */
    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            animateTo(0f);
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mFraction, target);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float cx = w / 2, cy = h / 2, r = Math.min(w, h) / 2;
        if (r <= 0) return;
        // ring
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(r / 12);
        mPaint.setAlpha(255);
        canvas.drawCircle(cx, cy, r - r / 12, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // triangle pointing right
        mPaint.setAlpha((int) (255 * (1 - mFraction)));
        mTriangle.reset();
        mTriangle.moveTo(cx - r / 4, cy - r / 3);
        mTriangle.lineTo(cx + r / 3, cy);
        mTriangle.lineTo(cx - r / 4, cy + r / 3);
        mTriangle.close();
        canvas.drawPath(mTriangle, mPaint);
        // two bars
        mPaint.setAlpha((int) (255 * mFraction));
        canvas.drawRect(cx - r / 3, cy - r / 3, cx - r / 9, cy + r / 3, mPaint);
        canvas.drawRect(cx + r / 9, cy - r / 3, cx + r / 3, cy + r / 3, mPaint);
    }
}
