/*
 * Shrinks pages in a ViewPager as they move away from the current position, down to half size. The
 * gravity chosen at construction decides whether an off-centre page shrinks toward its centre,
 * toward the middle of the pager, or toward the outside.
 */
package com.ralvilin.android.ui.graphics;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.view.ViewHelper;

public final class ScalePageTransformer implements ViewPager.PageTransformer {

  public static final int GRAVITY_CENTER = 0;
  public static final int GRAVITY_INWARD = 1;
  public static final int GRAVITY_OUTWARD = 2;

  private final int gravity;

  public ScalePageTransformer(int gravity) {
    this.gravity = gravity;
  }

  @Override
  public void transformPage(View view, float position) {
    // The page exactly in place is reset to full size about its centre, undoing any earlier
    // shrink.
    if(position == 0f) {
      ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2);
      ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2);
      ViewHelper.setScaleX(view, 1f);
      ViewHelper.setScaleY(view, 1f);
    } else {
      // Scale is 1 − min(|position|, 1) / 2, rounded to three decimals. For example, position 0.3
      // gives 0.85, and any position of 1 or beyond gives 0.5.
      final float scale = ((float) Math.round(1000 * (1 - Math.min(Math.abs(position), 1f) / 2))) / 1000;

      switch(gravity) {
        // A page on the left (negative position) pivots on its right edge, and one on the right
        // pivots on its left edge, so both shrink toward the centre page.
        case GRAVITY_INWARD:
          if(position < 0f) {
            ViewHelper.setPivotX(view, view.getMeasuredWidth());
          } else {
            ViewHelper.setPivotX(view, 0f);
          }
          break;
        // The mirror of inward: each side page pivots on its far edge.
        case GRAVITY_OUTWARD:
          if(position < 0f) {
            ViewHelper.setPivotX(view, 0f);
          } else {
            ViewHelper.setPivotX(view, view.getMeasuredWidth());
          }
          break;
        // Any value other than the two constants falls back to centre pivoting.
        default:
          ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2);
          break;
      }

      ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2);
      ViewHelper.setScaleX(view, scale);
      ViewHelper.setScaleY(view, scale);
    }
  }
}
