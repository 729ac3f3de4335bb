/*
 * Declares computing a port Rect from a GLContext and a parent Rect.
 */
package com.ralvilin.android.opengl.impl;

import android.graphics.Rect;

import com.ralvilin.android.opengl.GLContext;

public interface  PortBuilder {
    Rect buildPort(GLContext context, Rect parent);
}
