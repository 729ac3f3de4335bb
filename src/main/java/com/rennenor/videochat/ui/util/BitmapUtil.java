/*
 * Bitmap helpers for loading images at reduced size, cropping to squares, circles or a target
 * aspect ratio, scaling to a width, and turning EXIF orientation into degrees. decodeUri opens the
 * URI twice: first it reads only the dimensions, then it decodes with a power-of-two sample size,
 * closing each stream through closeQuietly.
 */
package com.rennenor.videochat.ui.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provides bitmap utility functions.
 */
public class BitmapUtil {
	public static Bitmap decodeUri(ContentResolver cr, Uri uri, int maxWidth, int maxHeight)
		throws FileNotFoundException {

		// Decode bounds
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream inputStream = cr.openInputStream(uri);
		try {
			BitmapFactory.decodeStream(inputStream, null, opts);
		} finally {
			closeQuietly(inputStream);
		}

		// Halve the dimensions until they fit into the requested bounds
		int width_tmp = opts.outWidth;
		int height_tmp = opts.outHeight;
		int scale = 1;
		// Each pass halves both sides and doubles scale. A 4000x3000 image with bounds 1024x1024
		// goes to 2000x1500, then 1000x750, giving scale 4.
		while (true) {
			if (width_tmp <= maxWidth
					&& height_tmp <= maxHeight)
				break;
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options opts2 = new BitmapFactory.Options();
		opts2.inSampleSize = scale;
		// The first stream was consumed by the bounds pass, so a fresh one is opened for the real
		// decode.
		InputStream inputStream2 = cr.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(inputStream2, null, opts2);
		} finally {
			closeQuietly(inputStream2);
		}
	}

	/**
	 * An opaque circle is drawn centered on a transparent canvas, with a radius of half the
	 * shorter side. SRC_IN then keeps the source pixels only inside the circle, so the corners
	 * stay transparent and the output keeps the input's width and height.
	 */
	public static Bitmap cropCircleBitmap(Bitmap bmp) {
		Bitmap croppedBmp = null;

		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int radius = Math.min(width / 2, height / 2);

		croppedBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(croppedBmp);

		int color = 0xff424242;
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, width, height);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawCircle(width / 2, height / 2, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bmp, rect, rect, paint);

		return croppedBmp;
	}

	public static Bitmap cropSquare(Bitmap bmp) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		if (w >= h)
			return Bitmap.createBitmap(bmp, w/2 - h/2, 0, h, h);
		else
			return Bitmap.createBitmap(bmp, 0, h/2 - w/2, w, w);
	}

	/**
	 * Returns the largest square centered on (x, y) that fits inside the bitmap. Each axis spans
	 * twice the distance to its nearer edge, and the shorter span sets the side. For a 100x80
	 * bitmap and point (30, 40) the spans are 60 and 80, giving a 60x60 square at left 0, top 10.
	 */
	public static Bitmap cropSquare(Bitmap bmp, int x, int y) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();

		int s;
		int left;
		if (x < w/2) {
			s = x*2;
			left = 0;
		} else {
			s = (w - x)*2;
			left = w - s;
		}
		int sy;
		int top;
		if (y < h/2) {
			sy = y*2;
			top = 0;
		} else {
			sy = (h - y)*2;
			top = h - sy;
		}

		// Center the square inside the larger of the two spans
		if (s >= sy) {
			left += (s - sy)/2;
			s = sy;
		} else {
			top += (sy - s)/2;
		}

		return Bitmap.createBitmap(bmp, left, top, s, s);
	}

	/**
	 * Crops around the center to the aspect ratio w/h without scaling, keeping either the full
	 * width or the full height. With w equal to h and a 200x100 bitmap, 1 is below 2, so the
	 * result is the 100x100 region starting at x 50.
	 */
	public static Bitmap centerCrop(Bitmap bmp, int w, int h) {
		int bmp_w = bmp.getWidth();
		int bmp_h = bmp.getHeight();
		double r = (double)w/(double)h;
		if (r >= (double)bmp_w/(double)bmp_h) {
			int cropped_h = (int)((double)bmp_w/r);
			return Bitmap.createBitmap(bmp, 0, bmp_h/2 - cropped_h/2, bmp_w, cropped_h);
		} else {
			int cropped_w = (int)((double)bmp_h*r);
			return Bitmap.createBitmap(bmp, bmp_w/2 - cropped_w/2, 0, cropped_w, bmp_h);
		}
	}

	/**
	 * The height keeps the aspect ratio and is rounded, so 400x300 scaled to width 200 becomes
	 * 200x150. Scaling is done without bilinear filtering.
	 */
	public static Bitmap scaleToWidth(Bitmap bmp, int w) {
		int h = Math.round(((float)w/(float)bmp.getWidth()) * bmp.getHeight());
		return Bitmap.createScaledBitmap(bmp, w, h, false);
	}

	/**
	 * Only the three rotation constants give a non-zero result; normal, undefined and the flip or
	 * transpose orientations all return 0.
	 */
	public static int exifToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

	private static void closeQuietly(InputStream in) {
		if (in == null)
			return;
		try {
			in.close();
		} catch (IOException e) {
			// Ignored
		}
	}
}
