/*
 * Holds per-surface state shared by all nodes during rendering: the Android context, current
 * surface size, frame timestamp and frame count. It also holds an untyped attribute map where
 * nodes publish and find resources such as shaders, buffers and port builders by key. The renderer
 * creates one per surface creation, so attributes and the frame count start empty each time.
 */
package com.ralvilin.android.opengl.impl;

import android.content.Context;

import com.ralvilin.android.opengl.GLContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLContextImpl implements GLContext {
    private final Map<Object, Object> attributes = new HashMap<>();
    private final Context androidContext;
    private long renderTime;
    private long renderCount;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * The GL10 and EGLConfig arguments are not kept.
     */
    GLContextImpl(final Context androidContext, final GL10 gl, final EGLConfig config) {
        this.androidContext = androidContext;
    }

    /**
     * Called once per frame, so renderCount counts the frames drawn with this context.
     */
    public void setRenderTime(final long renderTime) {
        this.renderTime = renderTime;
        renderCount++;
    }

    void setSurfaceDimensions(final int surfaceWidth, final int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
    }

    @Override
    public long getRenderTime() {
        return renderTime;
    }

    @Override
    public long getRenderCount() {
        return renderCount;
    }

    @Override
    public Context getAndroidContext() {
        return androidContext;
    }

    @Override
    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    @Override
    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    @Override
    public void setAttribute(final Object key, final Object value) {
        attributes.put(key, value);
    }

    /**
     * The cast is unchecked, so a wrong expected type shows up as ClassCastException where the
     * caller assigns the result. A missing key gives null.
     */
    @Override
    public <V> V getAttribute(final Object key) {
        return (V) attributes.get(key);
    }

    /**
     * Returns the map's live key view, which reflects later puts and removals.
     */
    @Override
    public Set<Object> getAttributes() {
        return attributes.keySet();
    }

    @Override
    public <V> V removeAttribute(final Object key) {
        return (V) attributes.remove(key);
    }

    @Override
    public String toString() {
        return "GLContextImpl{" +
                "attributes=" + attributes +
                ", renderTime=" + renderTime +
                ", surfaceWidth=" + surfaceWidth +
                ", surfaceHeight=" + surfaceHeight +
                '}';
    }
}
