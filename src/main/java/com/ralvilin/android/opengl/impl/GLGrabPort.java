/*
 * Captures the pixels of its enclosing viewport into a Bitmap when a receiver asks for it. The
 * check runs every frame at the node's place in the draw order, so the capture includes what
 * earlier siblings drew in that frame. The receiver gets the bitmap on the rendering thread.
 */
package com.ralvilin.android.opengl.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;
import com.ralvilin.android.opengl.ValueSupplier;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class GLGrabPort extends GLNodeImpl implements GLOnDrawNode {
    private ValueSupplier<BitmapReceiver> receiver;

    @Override
    public void init(final GLContext context) {
        receiver = getAttrValueSupplier("receiver");
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        BitmapReceiver value = receiver.getValue(context);
        if (value != null && value.isNeedGrab()) {
            Rect port = GLDrawViewPort.getPort(context, getParent());
            Bitmap bitmap = grab(port.left, context.getSurfaceHeight() - port.bottom, port.width(), port.height());
            value.success(bitmap);
        }
    }

    private static Bitmap grab(final int x, final int y, final int w, final int h) {
        // Reads rows 0 through y+h-1 of the column strip, then keeps only rows y through y+h-1.
        // With y 600 and h 300, 900 rows are read and the top 300 are kept.
        int[] bits = new int[w * (h + y)];
        IntBuffer ib = IntBuffer.wrap(bits);
        ((Buffer) ib).position(0);
        GLES20.glReadPixels(x, 0, w, h + y, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

        // reordering bytes
        int[] revertedBits = new int[w * h];
        int i = 0;
        for (int k = y; k < (h + y); k++, i++) {
            for (int j = 0; j < w; j++) {
                int pix = bits[k * w + j];
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                // Swaps bits 0–7 with bits 16–23 and keeps the other bits. Rows are written in
                // reverse order because GL rows run bottom-up while Bitmap rows run top-down.
                revertedBits[(h - i - 1) * w + j] = (pix & 0xff00ff00) | pr | pb;
            }
        }

        return Bitmap.createBitmap(revertedBits, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void dispose(final GLContext context) {
    }

    /**
     * isNeedGrab is polled every frame, and success receives each capture.
     */
    public interface BitmapReceiver {
        boolean isNeedGrab();

        void success(Bitmap bitmap);
    }
}
