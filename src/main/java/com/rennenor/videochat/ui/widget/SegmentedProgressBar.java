/*
 * Draws a row of equal segments with gaps between them: segments before completedSegments are
 * full, and the one at index completedSegments fills while playSegment's linear animation runs.
 * Setting the count or the completed number goes through setCompletedSegments, which stops any
 * playing segment and clamps the number to 0..segmentCount. When an animation runs to its end, the
 * completed number rises by one and the listener's playSegmentFinished is called. pause and resume
 * act only on a running animation.
 */
package com.rennenor.videochat.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rennenor.videochat.R;

/**
 * A bar of equal segments, one per story. Segments before getLastCompletedSegment() are full;
 * playSegment fills the next one over the given time, then counts it as completed and tells the
 * listener.
 */
public class SegmentedProgressBar extends View {

    public interface Listener {
        void playSegmentFinished();
    }

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;
    private int segmentCount = 1;
    private int completedSegments;
    private float segmentProgress;
    private ValueAnimator animator;
    private Listener listener;

    public SegmentedProgressBar(Context context) {
        this(context, null);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap between segments is 4 dp in pixels.
        gap = 4 * getResources().getDisplayMetrics().density;
        filledPaint.setColor(getResources().getColor(R.color.white));
        emptyPaint.setColor(getResources().getColor(R.color.white));
        emptyPaint.setAlpha(96);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
        // Re-clamps the completed number to the new count: with 4 completed and a new count of 3,
        // it becomes 3. This also stops a playing segment.
        setCompletedSegments(completedSegments);
    }

    public int getLastCompletedSegment() {
        // The number of full segments, which is also the index of the segment playSegment fills
        // next.
        return completedSegments;
    }

    public void setCompletedSegments(int completedSegments) {
        stopSegment();
        this.completedSegments = Math.max(0, Math.min(segmentCount, completedSegments));
        invalidate();
    }

    public void incrementCompletedSegments() {
        setCompletedSegments(completedSegments + 1);
    }

    public void decrementCompletedSegments() {
        setCompletedSegments(completedSegments - 1);
    }

    public void playSegment(long millis) {
        // Any earlier animation is stopped without counting, and the partial fill restarts at 0.
        stopSegment();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(millis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            segmentProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field first makes pause, resume and a later stopSegment do nothing
                // to the finished animation.
                animator = null;
                segmentProgress = 0f;
                // Capped at segmentCount, so the count cannot pass the number of segments.
                completedSegments = Math.min(segmentCount, completedSegments + 1);
                invalidate();
                if (listener != null) {
                    listener.playSegmentFinished();
                }
            }
        });
        animator.start();
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void reset() {
        setCompletedSegments(0);
    }

    private void stopSegment() {
        if (animator != null) {
            // Listeners go first, so a stopped segment does not count as finished.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        segmentProgress = 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Segment width shares out what the gaps leave: a 300 px width, 3 segments and an 8 px gap
        // give (300 - 16) / 3, about 94.7 px, with lefts at 0, about 102.7 and about 205.3.
        float width = (getWidth() - gap * (segmentCount - 1)) / segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            float left = i * (width + gap);
            canvas.drawRect(left, 0, left + width, getHeight(), emptyPaint);
            // Once all segments are completed, no index equals completedSegments, so no partial
            // fill is drawn.
            float filled = i < completedSegments ? 1f : i == completedSegments ? segmentProgress : 0f;
            if (filled > 0f) {
                canvas.drawRect(left, 0, left + width * filled, getHeight(), filledPaint);
            }
        }
    }
}
