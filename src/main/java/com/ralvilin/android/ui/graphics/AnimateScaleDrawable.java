/*
 * Draws a wrapped drawable scaled evenly about the centre of its bounds. setScale animates from
 * the current scale to a target; each tick stores the animated value and invalidates, and draw
 * applies it through canvas.scale.
 */
package com.ralvilin.android.ui.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nineoldandroids.animation.ValueAnimator;

public class AnimateScaleDrawable extends DrawableWrapper implements ValueAnimator.AnimatorUpdateListener {

  /**
   * One means drawn at natural size.
   */
  private float scale = 1;

  private float px;
  private float py;

  private ValueAnimator scaleAnimator;

  public AnimateScaleDrawable(Drawable drawable) {
    super(drawable);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();

    // Scaling about the bounds centre keeps the drawable centred while it shrinks or grows.
    canvas.scale(scale, scale, px, py);
    super.draw(canvas);

    canvas.restore();
  }

  @Override
  public void onAnimationUpdate(ValueAnimator anim) {
    this.scale = (float) anim.getAnimatedValue();

    invalidateSelf();
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    // Integer halving, for example bounds 0 to 51 wide give a pivot of 25.
    this.px = bounds.left + (bounds.width() / 2);
    this.py = bounds.top + (bounds.height() / 2);
  }

  /**
   * The animation runs from the scale currently shown, so retargeting mid-animation causes no
   * jump.
   */
  public void setScale(float scale, long duration) {
    cancelAnimation();

    scaleAnimator = ValueAnimator.ofFloat(this.scale, scale);
    scaleAnimator.setDuration(duration);
    scaleAnimator.addUpdateListener(this);
    scaleAnimator.start();

    invalidateSelf();
  }

  private void cancelAnimation() {
    if(scaleAnimator != null) {
      scaleAnimator.cancel();
    }
  }
}
