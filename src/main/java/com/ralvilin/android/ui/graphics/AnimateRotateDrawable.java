/*
 * Draws a wrapped drawable rotated about the centre of its bounds. setAngle animates from the
 * current angle to a target; each tick stores the animated value and invalidates, and draw applies
 * the stored angle.
 */
package com.ralvilin.android.ui.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nineoldandroids.animation.ValueAnimator;

public class AnimateRotateDrawable extends DrawableWrapper implements ValueAnimator.AnimatorUpdateListener {

  private float angle = 0;

  private float px;
  private float py;

  private ValueAnimator angleAnimator;

  public AnimateRotateDrawable(Drawable drawable) {
    super(drawable);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();

    // The pivot comes from the last bounds change, so it stays at the origin until bounds are set.
    canvas.rotate(angle, px, py);
    super.draw(canvas);

    canvas.restore();
  }

  @Override
  public void onAnimationUpdate(ValueAnimator anim) {
    // The animator is built with ofFloat, so its animated value is a Float.
    this.angle = (float) anim.getAnimatedValue();

    invalidateSelf();
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    // Integer halving, for example bounds from 10 to 111 wide give 10 + 101 / 2 = 60.
    this.px = bounds.left + (bounds.width() / 2);
    this.py = bounds.top + (bounds.height() / 2);
  }

  /**
   * Starts from the current angle rather than zero, so a call made mid-animation continues
   * smoothly from wherever the rotation stopped.
   */
  public void setAngle(float angle, long duration) {
    cancelAnimation();

    angleAnimator = ValueAnimator.ofFloat(this.angle, angle);
    angleAnimator.setDuration(duration);
    angleAnimator.addUpdateListener(this);
    angleAnimator.start();

    invalidateSelf();
  }

  private void cancelAnimation() {
    if(angleAnimator != null) {
      angleAnimator.cancel();
      angleAnimator = null;
    }
  }
}
