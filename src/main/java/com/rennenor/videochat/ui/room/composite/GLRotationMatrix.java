/*
 * Publishes a rotation matrix under the context key given by the 'matrix' attribute, stepping the
 * rotation by a fixed angle once per timeout period. init builds the projection-times-view product
 * once, and each onDrawFrame multiplies it by a fresh rotation and stores the result.
 */
package com.rennenor.videochat.ui.room.composite;

import android.opengl.Matrix;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;
import com.ralvilin.android.opengl.impl.GLNodeImpl;

public class GLRotationMatrix extends GLNodeImpl implements GLOnDrawNode {

    private int angle;
    private long timeout;
    private String matrix;
    private final float[] rotationMatrix = new float[16];
    private final float[] modelMatrix = new float[16];
    private final float[] locationMatrix = new float[16];

    public void init(GLContext renderContext) {
        matrix = getStringAttribute(renderContext, "matrix");
        angle = getNumberAttribute(renderContext, "angle").intValue();
        timeout = getNumberAttribute(renderContext, "timeout").longValue();

        final float[] projectionMatrix = new float[16];
        // Orthographic box from -1 to 1 on both axes, with near 3 and far 7; the camera at z = 5
        // looking at the origin puts the z = 0 plane at depth 5, inside that range.
        Matrix.orthoM(projectionMatrix, 0, -1, 1, -1, 1, 3, 7);
        final float[] viewMatrix = new float[16];
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 5, 0, 0, 0, 0, 1, 0);
        Matrix.multiplyMM(locationMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }
    public void dispose(GLContext renderContext) {

    }

    public void onDrawFrame(GLContext renderContext) {
        final long time = renderContext.getRenderTime();
        // t counts whole periods of timeout × 1,000,000 render-time units. With angle 30 there are
        // 12 steps, and t = 25 gives 25 % 12 = 1, so 30 degrees. A zero angle or zero timeout
        // throws ArithmeticException. An angle that does not divide 360, such as 7, gives 51 steps
        // that end at 350 before wrapping to 0.
        final long t = time / (timeout * 1000000l);
        final int steps = 360 / angle;
        final float currentAngle = (t % steps) * angle;

        Matrix.setIdentityM(modelMatrix, 0);
        // Rotating about (0, 0, -1) turns the picture clockwise as seen by the camera, which looks
        // down the -z axis.
        Matrix.setRotateM(modelMatrix, 0, currentAngle, 0, 0, -1);
        Matrix.multiplyMM(rotationMatrix, 0, locationMatrix, 0, modelMatrix, 0);
        // The same field array is stored on every frame and overwritten in place.
        renderContext.setAttribute(matrix, rotationMatrix);
    }
}
