/*
 * Rebuilds an image from Base64 text that arrives in numbered chunks and keeps the decoded Bitmap
 * for rendering. receiveChunk accepts chunks only in strict order starting at 0, reporting through
 * the callback each accepted index, a broken sequence and the final decode result. dispose drops
 * partial text and recycles the bitmap, and a new index 0 calls it before starting over.
 */
package com.rennenor.videochat.ui.room.composite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.rennenor.videochat.ui.room.RoomContract;

class ChunkImageModel implements GLTextureImage.ImageModel {

  private int lastIndex = -1;
  private int totalIndexes;

  private StringBuilder base64;
  private Bitmap bitmap;

  private Long starting;

  boolean receiveChunk(int index, int totalIndexes, String chunk,
                       RoomContract.RenderManager.ChunkImageCallback callback) {
    if (index == 0) {
      dispose();

      starting = System.currentTimeMillis();
      lastIndex = -1;
      this.totalIndexes = totalIndexes;
      base64 = new StringBuilder();
    }

    // A chunk is taken only while a sequence is active, its index follows the last accepted one
    // and its total matches the first chunk's; e.g. with total 3, chunks 0, 1 and 2 are appended
    // and the third triggers decoding.
    if (starting != null && lastIndex == index - 1
        && totalIndexes == this.totalIndexes) {
      ++lastIndex;
      base64.append(chunk);

      callback.received(index);

      if (lastIndex < this.totalIndexes - 1) {
        return false;
      }

      try {
        byte[] image = Base64.decode(base64.toString(), Base64.DEFAULT);

        bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        // The text is released whether or not decoding yields a bitmap; a null bitmap means
        // BitmapFactory could not read the bytes as an image.
        base64 = null;

        if (bitmap == null) {
          callback.wrongImage();
          return false;
        }

        callback.buildSuccess(System.currentTimeMillis() - starting);
        return true;
      } catch (Throwable throwable) {
        base64 = null;
        callback.wrongImage();
      }
    } else {
      // Only the first out-of-order chunk is reported: clearing starting makes later chunks be
      // ignored silently until a new index 0 arrives.
      if (starting != null) {
        starting = null;
        callback.wrongPacket(index);
      }
    }

    return false;
  }

  @Override
  public Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  public void dispose() {
    base64 = null;
    starting = null;

    if (bitmap != null) {
      bitmap.recycle();
      bitmap = null;
    }
  }
}
