/*
 * Wraps a drawable and lets an AnimatableCallback both receive each ValueAnimator tick and
 * transform the canvas just before the wrapped drawable draws. Calling animate replaces any
 * running animator, so the callback's state is driven by one animation at a time.
 */
package com.ralvilin.android.ui.graphics;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.nineoldandroids.animation.ValueAnimator;

/*
 * Displays any drawable whose state can be animated [for example, rotating].
 */
public class AnimatableDrawable extends DrawableWrapper {

  private ValueAnimator animator;
  private AnimatableCallback callback;

  public AnimatableDrawable(Drawable drawable, AnimatableCallback callback) {
    super(drawable);

    this.callback = callback;
  }

  @Override
  public void draw(Canvas canvas) {
    // The save/restore pair keeps whatever the callback does to the canvas in onPreDraw from
    // leaking into later drawing. The callback must be non-null, since it is called on every draw.
    canvas.save();

    callback.onPreDraw(this, canvas);
    super.draw(canvas);

    canvas.restore();
  }

  /**
   * Cancels the previous animator first, registers the callback as the listener of the new one,
   * starts it and then requests a redraw.
   */
  public void animate(ValueAnimator anim) {
    cancelAnimation();

    this.animator = anim;

    animator.addUpdateListener(callback);
    animator.start();

    invalidateSelf();
  }

  private void cancelAnimation() {
    if(animator != null) {
      animator.cancel();
    }
  }

  /**
   * One object serves two roles: its update method changes state on each animation tick, and
   * onPreDraw applies that state, for example a rotation, to the canvas.
   */
  public interface AnimatableCallback extends ValueAnimator.AnimatorUpdateListener {
    void onPreDraw(Drawable drawable, Canvas canvas);
  }
}
