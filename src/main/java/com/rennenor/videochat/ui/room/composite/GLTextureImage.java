/*
 * Uploads the Bitmap of an ImageModel into a 2D GL texture, and uploads again only when the bitmap
 * object changes or after the state has been reset. The per-node TextureState is stored in the
 * GLContext under the "name" attribute, and the model is read under the "model" attribute. dispose
 * removes the state and deletes its texture.
 */
package com.rennenor.videochat.ui.room.composite;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;
import com.ralvilin.android.opengl.impl.GLNodeImpl;

import org.webrtc.GlUtil;

public class GLTextureImage extends GLNodeImpl implements GLOnDrawNode {

    private String name;
    private String model;

    @Override
    public void init(GLContext context) {
        this.name = getStringAttribute(context, "name");
        this.model = getStringAttribute(context, "model");
    }

    @Override
    public void dispose(GLContext context) {
        TextureState textureState = (TextureState) context.removeAttribute(name);
        if (textureState != null) {
            textureState.release();
        }
    }

    @Override
    public void onDrawFrame(final GLContext context) {

        TextureState textureState = (TextureState) context.getAttribute(this.name);
        if (textureState == null) {
            textureState = new TextureState();
            context.setAttribute(this.name, textureState);
        }

        ImageModel imageModel = (ImageModel) context.getAttribute(model);
        // A missing model resets lastUploaded to 0, so when a model comes back even the same
        // bitmap is uploaded again.
        if (imageModel == null) {
            textureState.resetLastUploaded();
            return;
        }

        Bitmap bitmap = imageModel.getBitmap();
        // A null or recycled bitmap cannot be uploaded, so the texture keeps whatever it held
        // before.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // The comparison is by identity: a new Bitmap object triggers an upload, while changed
        // pixels in the same object do not. For example, after a reset lastUploaded is 0 and the
        // bitmap is uploaded again even if it has not changed.
        if (textureState.lastUploaded == 0 || textureState.bitmap != bitmap) {

            //update texture
            textureState.bitmap = bitmap;
            textureState.frameWidth = bitmap.getWidth();
            textureState.frameHeight = bitmap.getHeight();
            // Bitmaps are uploaded unrotated.
            textureState.frameRotationDegree = 0;
            uploadBitmap(textureState, bitmap);

            textureState.lastUploaded = context.getRenderTime();
        }

    }

    /**
     * texImage2D at level 0 sizes the texture to the bitmap. Linear filtering is set because no
     * mipmaps are created, and the texture is unbound afterwards.
     */
    private void uploadBitmap(TextureState textureState, Bitmap bitmap) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureState.texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    static class TextureState implements GLDrawFrame.TextureState {

        public Bitmap bitmap;
        int frameWidth;
        int frameHeight;
        int frameRotationDegree;
        long lastUploaded;

        /**
         * Generated when the state is constructed, which happens inside onDrawFrame on the GL
         * thread.
         */
        final int texture = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);

        private static final float[] ROTATION_ON_180 = {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1};

        @Override
        public void resetLastUploaded() {
            lastUploaded = 0;
        }

        @Override
        public long getLastUploaded() {
            return lastUploaded;
        }

        @Override
        public int getRotationDegree() {
            return frameRotationDegree;
        }

        @Override
        public int getWidth() {
            return frameWidth;
        }

        @Override
        public int getHeight() {
            return frameHeight;
        }

        @Override
        public float[] getRotatedSamplingMatrix() {
            return ROTATION_ON_180;
        }

        @Override
        public int getTextureId() {
            return texture;
        }

        @Override
        public String toString() {
            return "TextureState{" +
                    ", frameWidth=" + frameWidth +
                    ", frameHeight=" + frameHeight +
                    ", frameRotationDegree=" + frameRotationDegree +
                    '}';
        }

        public void release() {
            // Deletes the only GL object this state owns.
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
    }

    public interface ImageModel {
        Bitmap getBitmap();

        void dispose();
    }

    public static class ImageModelImpl implements ImageModel {

        private Bitmap bitmap;

        public ImageModelImpl(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Replacing the bitmap with a different object makes the next draw upload it.
         */
        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public void dispose() {
            // Recycles the bitmap and clears the reference, so later draws see null and skip the
            // upload.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
