package com.ralvilin.android.opengl.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.ralvilin.android.opengl.GLContext;

import org.webrtc.GlUtil;

/**
 * Uploads an image once at init into a 2D texture and stores the texture id in the context under
 * "name". "resource" is an Android resource id, or the bytes of a '%' resource.
 */
public class GLTexture extends GLNodeImpl {
    private String name;
    private int texture;

    @Override
    public void init(final GLContext context) {
        name = getStringAttribute(context, "name");
        Object resource = getAttrValueSupplier("resource").getValue(context);
        Bitmap bitmap = resource instanceof byte[]
                ? BitmapFactory.decodeByteArray((byte[]) resource, 0, ((byte[]) resource).length)
                : BitmapFactory.decodeResource(context.getAndroidContext().getResources(), ((Number) resource).intValue());
        texture = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bitmap.recycle();
        context.setAttribute(name, texture);
    }

    @Override
    public void dispose(final GLContext context) {
        context.removeAttribute(name);
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }
}
