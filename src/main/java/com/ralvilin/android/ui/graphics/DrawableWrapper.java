package com.ralvilin.android.ui.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Draws the wrapped drawable in this drawable's bounds; subclasses change the canvas around
 * draw(). Invalidation of the wrapped drawable is passed on to this one's callback.
 */
public class DrawableWrapper extends Drawable implements Drawable.Callback {

  private final Drawable drawable;

  public DrawableWrapper(Drawable drawable) {
    this.drawable = drawable;
    drawable.setCallback(this);
  }

  @Override
  public void draw(Canvas canvas) {
    drawable.draw(canvas);
  }

  /**
   * The wrapped drawable follows every bounds change, also when a subclass overrides
   * onBoundsChange.
   */
  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    super.setBounds(left, top, right, bottom);
    drawable.setBounds(left, top, right, bottom);
  }

  @Override
  public int getIntrinsicWidth() {
    return drawable.getIntrinsicWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    return drawable.getIntrinsicHeight();
  }

  @Override
  public void setAlpha(int alpha) {
    drawable.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    drawable.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return drawable.getOpacity();
  }

  @Override
  public void invalidateDrawable(Drawable who) {
    invalidateSelf();
  }

  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    scheduleSelf(what, when);
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    unscheduleSelf(what);
  }
}
