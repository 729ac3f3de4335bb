/*
 * Draws a bitmap clipped to a circle. A BitmapShader fills a drawCircle call, so only pixels
 * inside the circle appear. The circle is centred in the current bounds, and its size is the
 * requested width, scaling the bitmap when its own width differs. update swaps in a new bitmap and
 * shader.
 */
package com.ralvilin.android.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundDrawable extends Drawable {

  protected Bitmap bitmap;
  private final Paint paint;
  private final RectF bounds;
  /**
   * Target diameter. The height is only reported as the intrinsic height and does not affect
   * drawing.
   */
  private final int width;
  private final int height;

  public RoundDrawable(Bitmap bitmap) {
    this(bitmap, bitmap.getWidth(), bitmap.getHeight());
  }

  public RoundDrawable(Bitmap bitmap, int width, int height) {
    super();

    this.bitmap = bitmap;
    // The clamp shader is anchored at the canvas origin, so translating the canvas before drawing
    // moves the image together with the circle.
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
    this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    this.bounds = new RectF();
    this.width = width;
    this.height = height;
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();

    // Moves the origin so that a circle of radius width / 2 drawn at (r, r) is centred in the
    // bounds.
    int r = this.width / 2;
    canvas.translate(this.bounds.centerX() - r, this.bounds.centerY() - r);

    int width = this.bitmap.getWidth();
    // For a target width of 100 and a bitmap 200 wide, the scale is 0.5 and r becomes 100. The
    // circle is then drawn in bitmap coordinates, and its radius of 99 shows as 49.5 on screen.
    if(width != this.width) {
      float scale = (float) this.width / width;
      r = width / 2;

      canvas.scale(scale, scale);
    }

    // The radius is shrunk by one pixel, which keeps the anti-aliased edge inside the diameter.
    canvas.drawCircle(r, r, r - 1, paint);
    canvas.restore();
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    this.bounds.set(bounds);

    super.onBoundsChange(bounds);
  }

  @Override
  public void setAlpha(int alpha) {
    // Skips the redraw when the alpha value is unchanged.
    if(paint.getAlpha() != alpha) {
      this.paint.setAlpha(alpha);
      invalidateSelf();
    }
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    this.paint.setColorFilter(cf);
  }

  @Override
  public int getOpacity() {
    // Translucent because everything outside the circle is left transparent.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public int getIntrinsicWidth() {
    return this.width;
  }

  @Override
  public int getIntrinsicHeight() {
    return this.height;
  }

  @Override
  public void setFilterBitmap(boolean filter) {
    this.paint.setFilterBitmap(filter);
    invalidateSelf();
  }

  @Override
  public void setDither(boolean dither) {
    this.paint.setDither(dither);
    invalidateSelf();
  }

  /**
   * A new shader is needed because the old one stays bound to the previous bitmap.
   */
  public void update(Bitmap bitmap) {
    this.bitmap = bitmap;
    this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

    invalidateSelf();
  }

  public Bitmap getCurrentBitmap() {
    return bitmap;
  }
}
