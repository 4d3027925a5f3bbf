// Stand-in for AVLoadingIndicatorView (com.wang.avi): only the members this program calls.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A white spinning ring; styles whose name has "Pulse" in it also draw a pulsing ball in the
 * middle.
 */
public class AVLoadingIndicatorView extends View {

    private static final long CYCLE_MILLIS = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mRing = new RectF();

    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

    private boolean mPulse = true;

    private float mFraction;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mAnimator.setDuration(CYCLE_MILLIS);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Takes an indicator style by its simple class name, such as "BallClipRotatePulseIndicator".
     */
    public void setIndicator(String indicatorName) {
        mPulse = indicatorName != null && indicatorName.contains("Pulse");
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    /**
     * Runs the animation only while the view can be seen, so a hidden or closed loader costs nothing.
     */
    private void updateAnimation() {
        boolean shown = getWindowToken() != null && isShown();
        if (shown && !mAnimator.isStarted()) {
            mAnimator.start();
        } else if (!shown && mAnimator.isStarted()) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.8f;
        if (radius <= 0) {
            return;
        }
        float stroke = radius / 8f;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mRing.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = 360f * mFraction;
        // Two opposite arcs turning around the centre.
        canvas.drawArc(mRing, start, 120f, false, mPaint);
        canvas.drawArc(mRing, start + 180f, 120f, false, mPaint);

        if (mPulse) {
            mPaint.setStyle(Paint.Style.FILL);
            float scale = 0.4f + 0.6f * Math.abs((float) Math.cos(Math.PI * mFraction));
            canvas.drawCircle(cx, cy, radius * 0.4f * scale, mPaint);
        }
    }
}
