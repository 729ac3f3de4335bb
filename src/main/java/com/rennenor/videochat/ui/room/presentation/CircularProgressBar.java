/*
 * Draws a circular progress ring: a faint full track with a rounded arc on top whose sweep follows
 * a progress value clamped to 0..100. The value is set directly or by a linear animation. Both
 * paths end in applyProgress, which clamps and asks for a redraw, and onDraw turns the value into
 * an arc angle.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rennenor.videochat.R;

/**
 * A ring whose arc grows clockwise from the top: progress 0..100 covers 0..360 degrees.
 */
public class CircularProgressBar extends View
{
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float progress;

    public CircularProgressBar(Context context)
    {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Both strokes are 4 dp wide, converted to pixels by the screen density, so 8 px at
        // density 2.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(getResources().getColor(R.color.white));
        trackPaint.setAlpha(64);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.light_blue));
    }

    public void setProgress(float progress)
    {
        // Cancelling first keeps a running animation from overwriting the value set here on its
        // next frame.
        if (animator != null)
        {
            animator.cancel();
            animator = null;
        }
        applyProgress(progress);
    }

    public void setProgressWithAnimation(float progress, int duration)
    {
        // Stops any running animation and leaves progress where it stopped, so the new animation
        // starts from the value currently shown instead of jumping.
        setProgress(this.progress);
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.addUpdateListener(animation -> applyProgress((float)animation.getAnimatedValue()));
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void applyProgress(float progress)
    {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the stroke, which is centred on the oval's
        // outline, inside the view instead of clipped at its edges.
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
            getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, trackPaint);
        // The arc starts at -90 degrees, which is 12 o'clock; progress 25 sweeps 90 degrees and
        // ends at 3 o'clock.
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, false, progressPaint);
    }
}
