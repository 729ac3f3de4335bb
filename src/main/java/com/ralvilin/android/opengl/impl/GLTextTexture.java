package com.ralvilin.android.opengl.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;
import com.ralvilin.android.opengl.ValueSupplier;

import org.webrtc.GlUtil;

/**
 * Renders one line of white "text" into a texture the size of the enclosing view port and stores
 * the texture id in the context under "name" on every frame. Nodes may share a name: each
 * publishes its own texture just before the sibling that draws it.
 * <p>
 * Attributes: "typeface"; "textSize" in sp; "letterSpacing" in ems; "textAlign" and "canvasAlign"
 * (LEFT, CENTER or RIGHT), the paint alignment and the anchor it takes in the port; optional
 * "shadowRadius" in dp and "backgroundColor" as RRGGBB hex.
 */
public class GLTextTexture extends GLNodeImpl implements GLOnDrawNode {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String name;
    private ValueSupplier<Object> text;
    private int texture;
    /**
     * Text and size of the content in the texture; it is rendered again only when they change.
     */
    private String uploaded;

    @Override
    public void init(final GLContext context) {
        name = getStringAttribute(context, "name");
        text = getAttrValueSupplier("text");
        texture = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
        uploaded = null;
    }

    @Override
    public void onDrawFrame(final GLContext context) {
        Rect port = GLDrawViewPort.getPort(context, getParent());
        Object value = text.getValue(context);
        String line = value == null ? "" : value.toString();
        String key = port.width() + "x" + port.height() + ":" + line;
        if (!key.equals(uploaded) && port.width() > 0 && port.height() > 0) {
            upload(context, line, port.width(), port.height());
            uploaded = key;
        }
        context.setAttribute(name, texture);
    }

    private void upload(final GLContext context, final String line, final int width, final int height) {
        DisplayMetrics metrics = context.getAndroidContext().getResources().getDisplayMetrics();
        paint.setColor(Color.WHITE);
        paint.setTypeface(this.<Typeface>getAttrValueSupplier("typeface").getValue(context));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, getNumberAttribute(context, "textSize").floatValue(), metrics));
        Number letterSpacing = getNumberAttribute(context, "letterSpacing");
        paint.setLetterSpacing(letterSpacing == null ? 0f : letterSpacing.floatValue());
        Number shadowRadius = getNumberAttribute(context, "shadowRadius");
        if (shadowRadius != null) {
            paint.setShadowLayer(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, shadowRadius.floatValue(), metrics), 0f, 0f, Color.BLACK);
        } else {
            paint.clearShadowLayer();
        }
        paint.setTextAlign(Paint.Align.valueOf(getStringAttribute(context, "textAlign")));

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        String backgroundColor = getStringAttribute(context, "backgroundColor");
        if (backgroundColor != null) {
            canvas.drawColor(Color.parseColor("#" + backgroundColor));
        }
        Paint.Align canvasAlign = Paint.Align.valueOf(getStringAttribute(context, "canvasAlign"));
        float x = canvasAlign == Paint.Align.LEFT ? 0f : canvasAlign == Paint.Align.CENTER ? width / 2f : width;
        // The baseline that centres the line between its ascent and descent.
        float y = (height - paint.ascent() - paint.descent()) / 2f;
        canvas.drawText(line, x, y, paint);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bitmap.recycle();
    }

    @Override
    public void dispose(final GLContext context) {
        context.removeAttribute(name);
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }
}
