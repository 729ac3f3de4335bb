/*
 * Implementers hand out the Bitmap they hold through one getter.
 */
package com.ralvilin.android.ui.widget.zoom.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    Bitmap getBitmap();
}
