/*
 * Shows one of several drawables at a time and can step through them endlessly on a timer. A
 * repeating integer ValueAnimator produces an index, and a listener sets it as the level of this
 * LevelListDrawable. Levels can only be set up by the constructor.
 */
package com.ralvilin.android.ui.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;

import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;

public class CycleDrawable extends LevelListDrawable {

  private static final long INVALID_INTERVAL = 0;

  private final Drawable[] drawables;
  private long interval = INVALID_INTERVAL;

  private ValueAnimator cycleAnimator;

  public CycleDrawable(Drawable... drawables) {
    this.drawables = drawables;

    for(int i = 0; i < this.drawables.length; i++) {
      // Drawable i gets the level range 0 to i. LevelListDrawable picks the first range containing
      // the level, so level i selects drawable i.
      super.addLevel(0, i, this.drawables[i]);
    }
  }

  @Override
  public void addLevel(int low, int high, Drawable drawable) {
    throw new UnsupportedOperationException();
  }

  public void startCycling(long interval) {
    // Negative intervals clamp to zero and are then ignored, as is the interval already running.
    // With fewer than two drawables there is nothing to cycle.
    final long newInterval = Math.max(INVALID_INTERVAL, interval);
    if(this.interval != newInterval && newInterval != INVALID_INTERVAL && drawables.length >= 2) {
      this.interval = newInterval;

      cancelAnimation();

      // The value sweeps 0 up to the count over count × interval. For example, 3 drawables at 500
      // ms run 1500 ms, holding each index about 500 ms.
      cycleAnimator = ValueAnimator.ofInt(0, drawables.length);
      cycleAnimator.setDuration(drawables.length * this.interval);
      cycleAnimator.setRepeatMode(ValueAnimator.RESTART);
      cycleAnimator.setRepeatCount(ValueAnimator.INFINITE);
      cycleAnimator.addUpdateListener(new CycleUpdateListener(this));
      cycleAnimator.start();
    }
  }

  public void stopCycling() {
    cancelAnimation();

    // Resetting the interval lets the next startCycling call with the same interval start again
    // instead of being ignored.
    this.interval = INVALID_INTERVAL;
  }

  public void resetCycling() {
    stopCycling();

    // Level 0 selects the first drawable.
    super.setLevel(0);
    invalidateSelf();
  }

  private void cancelAnimation() {
    if(cycleAnimator != null) {
      cycleAnimator.cancel();
      cycleAnimator = null;
    }
  }

  private static class CycleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * A weak reference keeps the endlessly repeating animator from holding the drawable alive.
     * Once the drawable is collected, the next tick cancels the animator.
     */
    private WeakReference<CycleDrawable> cycleDrawable;

    private CycleUpdateListener(CycleDrawable cycleDrawable) {
      this.cycleDrawable = new WeakReference<CycleDrawable>(cycleDrawable);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
      CycleDrawable cycleDrawable = this.cycleDrawable.get();
      if(cycleDrawable == null) {
        animator.cancel();
      } else {
        cycleDrawable.setLevel((int) animator.getAnimatedValue());
        cycleDrawable.invalidateSelf();
      }
    }
  }
}
