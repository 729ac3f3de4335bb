/*
 * Builds a GL scene from a JSON composition and checks that a GLSwitch, driven by a context
 * attribute, picks which instance of a reused button scene receives touches. The root splits the
 * surface into left and right viewports of half the width each. The switch holds one button
 * instance per case value; each instance is named after a viewport and carries its own action.
 */
package com.ralvilin.android.opengl.json;

import android.graphics.Rect;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.impl.CompositeRenderer;
import com.ralvilin.android.opengl.impl.GLViewPortListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompositionBuilderTest {
    /**
     * Written with single quotes for readability; the test turns them into double quotes before
     * parsing.
     */
    private static final String SCENE = "{'rootScene':'root','scenes':["
            + "{'name':'button','node':{'nodeClassName':'GLDrawViewPort','children':[{'node':{'nodeClassName':'GLViewPortListener'}}]}},"
            + "{'name':'root','node':{'children':["
            + "{'node':{'nodeClassName':'GLViewPort','attributes':{'name':'left','x':0,'y':0,'width':0.5,'height':1}}},"
            + "{'node':{'nodeClassName':'GLViewPort','attributes':{'name':'right','x':0.5,'y':0,'width':0.5,'height':1}}},"
            + "{'node':{'nodeClassName':'GLSwitch','attributes':{'selector':'@mode','caseValues':['a','b']},'children':["
            + "{'scene':{'name':'button','attributes':{'name':'left','action':'ok'}}},"
            + "{'scene':{'name':'button','attributes':{'name':'right','action':'cancel'}}}]}}]}}]}";

    @Test
    public void sceneSwitchesTheTouchTargetByAContextAttribute() {
        CompositeRenderer renderer = new CompositeRenderer(RuntimeEnvironment.getApplication());
        renderer.onSurfaceCreated(null, null);
        // The path resolver answers null for any path, so the whole composition must come from
        // this one string.
        renderer.updateRootNode(CompositionBuilder.buildComposition(path -> null, SCENE.replace('\'', '"')));
        // Half of the 1000-pixel width puts the left viewport at x 0 to 500 and the right one at
        // 500 to 1000, both 500 high, which gives the Rect(0, 0, 500, 500) checked below.
        renderer.onSurfaceChanged(null, 1000, 500);
        GLContext context = renderer.getGLContext();

        context.setAttribute("mode", "a");
        // The hit tests read what drawing has set up, so frames are drawn after each change of
        // mode before any query.
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        GLViewPortListener.ActionViewPort hit = GLViewPortListener.getActionViewPort(context, 100, 100);
        assertEquals("ok", hit.action);
        assertEquals(new Rect(0, 0, 500, 500), hit.viewPort);
        // With mode "a" only the left button is active, so a point in the right half hits nothing.
        assertNull(GLViewPortListener.getActionViewPort(context, 700, 100));

        context.setAttribute("mode", "b");
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        assertEquals("cancel", GLViewPortListener.getActionViewPort(context, 700, 100).action);
        assertNull(GLViewPortListener.getActionViewPort(context, 100, 100));
    }
}
