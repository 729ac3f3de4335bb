/*
 * Draws one uploaded video texture into the current view port with an RGB shader. init caches the
 * attribute suppliers and the orientation manager from the context, so it must run before
 * onDrawFrame. On each frame, onDrawFrame looks up the TextureState and the shader by the names
 * its suppliers return. It builds a texture matrix from the sampling matrix, the screen
 * orientation, mirroring and the port and texture aspect ratios, and drawRgb then draws a quad
 * with that matrix. multiplyMatrices and rotateTextureMatrix return new arrays, while adjustOrigin
 * edits its argument in place.
 */
package com.rennenor.videochat.ui.room.composite;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.GLOnDrawNode;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;
import com.rennenor.videochat.ui.room.composite.shader.FrameShader;
import com.rennenor.videochat.ui.room.composite.shader.RgbFrameShader;

import org.webrtc.RendererCommon;

public class GLDrawFrame extends GLNodeImpl implements GLOnDrawNode {

    private ValueSupplier<String> programFrame;
    private ValueSupplier<String> textureFrame;

    private DeviceOrientationManager orientationManager;
    private ValueSupplier<Boolean> mirror;

    /**
     * Per-cell texture data stored in the context under the textureFrame name; onDrawFrame treats
     * a getLastUploaded of 0 as nothing to draw.
     */
    public interface TextureState {
        int getTextureId();

        int getWidth();

        int getHeight();

        float[] getRotatedSamplingMatrix();

        long getLastUploaded();

        void resetLastUploaded();

        int getRotationDegree();
    }

    @Override
    public void init(GLContext glContext) {
        programFrame = getAttrValueSupplier("programFrame");
        textureFrame = getAttrValueSupplier("textureFrame");
        mirror = getAttrValueSupplier("mirror");

        // The orientation manager may be absent, in which case prepareTexMatrix uses 0 degrees.
        orientationManager = (DeviceOrientationManager)glContext.getAttribute("orientation_manager");
    }

    @Override
    public void dispose(GLContext glContext) {

    }

    @Override
    public void onDrawFrame(GLContext glContext) {
        TextureState textureState = (TextureState)glContext.getAttribute(textureFrame.getValue(glContext));
        // The lookup must return a TextureState: with no attribute under that key, textureState is
        // null and this call throws.
        if (textureState.getLastUploaded() == 0)
            return;

        float[] texMatrix = prepareTexMatrix(glContext, textureState);
        drawRgb((RgbFrameShader)glContext.getAttribute(programFrame.getValue(glContext)), textureState, texMatrix);
    }

    private float[] prepareTexMatrix(GLContext glContext, TextureState textureState) {
        Boolean m = mirror.getValue(glContext);
        final boolean mirrorFlag = m == null ? false : m;
        int degrees = 0;
        if (orientationManager != null) {
            degrees = orientationManager.getCurrentScreenOrientationDegree();
        }
        // Unmirrored output rotates the opposite way: a screen orientation of 90 becomes 270, and
        // 0 becomes 360, which rotates like 0. Mirrored output keeps the screen angle as it is.
        if (!mirrorFlag)
            degrees = 360 - degrees;

        float[] texMatrix = textureState.getRotatedSamplingMatrix();
        if (texMatrix == null)
            texMatrix = identityMatrix();

        // The texture is rotated by the screen orientation only; the total rotation decides the aspect ratio.
        int totalDegrees = textureState.getRotationDegree() + degrees;
        texMatrix = rotateTextureMatrix(texMatrix, degrees);

        Rect viewPort = GLDrawViewPort.getPort(glContext, getParent());
        float targetWidth = viewPort.width();
        float targetHeight = viewPort.height();
        float viewAspectRatio = targetWidth / targetHeight;
        float textureWidth;
        float textureHeight;
        // Example: a 640x480 texture with rotation 90, on a screen at 0 degrees and unmirrored,
        // gives totalDegrees 90 + 360 = 450. Since 450 % 180 is 90, the sides swap to 480 wide by
        // 640 high, an aspect ratio of 0.75.
        if (totalDegrees % 180 == 0) {
            textureWidth = textureState.getWidth();
            textureHeight = textureState.getHeight();
        } else {
            textureWidth = textureState.getHeight();
            textureHeight = textureState.getWidth();
        }
        float textureAspectRatio = textureWidth / textureHeight;
        // RendererCommon.getLayoutMatrix from WebRTC builds a layout matrix from the mirror flag
        // and the two aspect ratios; it becomes the right-hand factor of the product below.
        float[] k = RendererCommon.getLayoutMatrix(
                        mirrorFlag, textureAspectRatio, viewAspectRatio);
        texMatrix = multiplyMatrices(
                texMatrix, k);

        return texMatrix;
    }

    private void drawRgb(RgbFrameShader shader, TextureState textureState, float texMatrix[])
    {

        shader.useProgram();
        // Initialize the texture sampler locations.
        GLES20.glUniform1i(shader.rgbTexMatrixLocation, 0);

        shader.setVertexAttribArray("in_pos", 2, FrameShader.FULL_RECTANGLE_BUF);
        shader.setVertexAttribArray("in_tc", 2, FrameShader.FULL_RECTANGLE_TEX_BUF);

        GLES20.glUniformMatrix4fv(shader.texMatrixLocation, 1, false, texMatrix, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureState.getTextureId());
        // Four vertices drawn as a triangle strip form two triangles covering FULL_RECTANGLE_BUF.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Unbinding leaves texture unit 0 empty for the nodes drawn after this one.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * A 4x4 identity matrix in the column-major layout of android.opengl.Matrix, used when the
     * texture gives no sampling matrix.
     */
    private static float[] identityMatrix() {
        float[] mat = new float[16];
        mat[0] = 1;
        mat[5] = 1;
        mat[10] = 1;
        mat[15] = 1;
        return mat;
    }
    public static float[] rotateTextureMatrix(float[] textureMatrix, float degree) {
        float[] rotateMatrix = new float[16];
        Matrix.setRotateM(rotateMatrix, 0, degree, 0f, 0f, 1f);
        adjustOrigin(rotateMatrix);
        return multiplyMatrices(textureMatrix, rotateMatrix);
    }
    public static void adjustOrigin(float[] m) {
        // Moves the rotation pivot to the texture centre (0.5, 0.5).
        m[12] -= 0.5f * (m[0] + m[4]);
        // Example at 180 degrees: m[0] and m[5] are -1 and m[1] and m[4] are 0, so m[12] and m[13]
        // both become 0.5 + 0.5 = 1. This maps (0,0) to (1,1) and (1,1) to (0,0), keeping the
        // texture in the unit square.
        m[13] -= 0.5f * (m[1] + m[5]);
        m[12] += 0.5f;
        m[13] += 0.5f;
    }
    /**
     * Matrix.multiplyMM computes a times b into a fresh array; a and b must each hold 16 elements.
     */
    public static float[] multiplyMatrices(float[] a, float[] b) {
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, a, 0, b, 0);
        return result;
    }
}
