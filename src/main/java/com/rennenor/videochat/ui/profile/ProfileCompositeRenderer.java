/*
 * Renders the profile camera preview with OpenGL ES 2. prepareContext sets blend and clear state,
 * builds shaders and vertex buffers, stores each in the GLContext under a name and then signals
 * the manager. prepareComposition builds a node tree that refers to those names. It also uses the
 * local_track_model and grab_receiver attributes that the manager adds in surfaceReady, to draw a
 * dark stub square with a spinner and the mirrored camera frame with a grab listener and grab
 * port. Nodes find shaders, buffers, viewports and models only by attribute name, so a renamed key
 * on either side breaks the lookup. dispose frees the shaders but not the EglBase, which the
 * manager releases.
 */
package com.rennenor.videochat.ui.profile;

import android.content.Context;
import android.opengl.GLES20;

import com.ralvilin.android.opengl.GLCompositeNode;
import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.StaticValueSupplier;
import com.ralvilin.android.opengl.ValueSupplier;
import com.ralvilin.android.opengl.impl.CompositeRenderer;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLDrawViewPort;
import com.ralvilin.android.opengl.impl.GLFloatBuffer;
import com.ralvilin.android.opengl.impl.GLGrabPort;
import com.ralvilin.android.opengl.impl.GLNodeImpl;
import com.ralvilin.android.opengl.impl.GLTexture;
import com.ralvilin.android.opengl.impl.GLViewPortListener;
import com.ralvilin.android.opengl.impl.GLViewPortNew;
import com.rennenor.videochat.R;
import com.rennenor.videochat.ui.room.composite.GLDrawFrame;
import com.rennenor.videochat.ui.room.composite.GLDrawSpinner;
import com.rennenor.videochat.ui.room.composite.GLDrawSquare;
import com.rennenor.videochat.ui.room.composite.GLIfNotFrame;
import com.rennenor.videochat.ui.room.composite.GLTextureFrame;
import com.rennenor.videochat.ui.room.composite.shader.RgbFrameShader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.webrtc.EglBase;
import org.webrtc.GlShader;
import org.webrtc.WebRtcUtil;

public class ProfileCompositeRenderer extends CompositeRenderer {

    /**
     * Run once at the end of prepareContext; the manager uses it to build its WebRTC objects.
     */
    private final Runnable callback;

    private GlShader drawTextureMatrixShader;
    private GlShader drawTextureShader;
    private GlShader drawColorShader;
    private RgbFrameShader rgbFrameShader;
    /**
     * Null until prepareContext runs. It is then handed to the manager, which releases it after
     * disposing everything built on it.
     */
    private EglBase eglBase;

    ProfileCompositeRenderer(Context context, Runnable callback) {
        super(context);
        this.callback = callback;
    }

    EglBase getEglBase() {
        return eglBase;
    }

    @Override
    protected void prepareContext(GLContext context) {
        // Created first, so it exists before callback triggers the manager's surfaceReady, which
        // reads it.
        eglBase = WebRtcUtil.createEglBaseOnCurrent();

        // An alignment of 1 lets textures upload rows of any byte width without padding.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // The background is a dark grey of 0.15 in each colour channel, applied by the glClear in
        // onDrawFrame.
        GLES20.glClearColor(0.15f, .15f, .15f, 1f);

        GLES20.glEnable(GLES20.GL_BLEND);
        // A source factor of ONE with one minus source alpha is the blend for premultiplied-alpha
        // colours.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Registered under the name that the camera frame node in createViewFrame requests as
        // programFrame.
        context.setAttribute("program_draw_frame_rgb", rgbFrameShader = new RgbFrameShader());
        // Passes a per-vertex colour straight through; gl_PointSize only matters when points are
        // drawn.
        drawColorShader = new GlShader(
                "attribute vec4 a_Position; attribute vec4 a_Color; varying vec4 v_Color; " +
                "void main() { gl_Position = a_Position; gl_PointSize = 5.0; " +
                "v_Color = a_Color; }",
                "precision mediump float; varying vec4 v_Color; " +
                "void main() { gl_FragColor = v_Color; }"
        );
        drawTextureShader = new GlShader(
                "attribute vec4 a_Position; attribute vec2 a_Texture; varying vec2 v_Texture; "
                    + "void main() { gl_Position = a_Position; v_Texture = a_Texture; }"
            , "precision mediump float; uniform sampler2D u_TextureUnit; varying vec2 v_Texture; "
                    + "void main() { gl_FragColor = texture2D(u_TextureUnit, v_Texture); }"
        );
        // Same as the texture shader, except that positions are transformed by u_Matrix.
        drawTextureMatrixShader = new GlShader(
                "attribute vec4 a_Position; uniform mat4 u_Matrix; attribute vec2 a_Texture; varying vec2 v_Texture; "
                    + "void main() { gl_Position = u_Matrix * a_Position; v_Texture = a_Texture; }"
            , "precision mediump float; uniform sampler2D u_TextureUnit; varying vec2 v_Texture; "
                    + "void main() { gl_FragColor = texture2D(u_TextureUnit, v_Texture); }"
        );

        context.setAttribute("program_draw_color", drawColorShader);
        context.setAttribute("program_draw_texture", drawTextureShader);
        context.setAttribute("program_draw_texture_matrix", drawTextureMatrixShader);


        // Interleaved x, y, u, v for the four clip-space corners, in the order top-left,
        // bottom-left, top-right, bottom-right. v is flipped, so the top-left vertex (-1, 1)
        // samples texture coordinate (0, 0).
        context.setAttribute("buffer_texture", GLFloatBuffer.createBuffer(
                Arrays.asList(
                         -1f, 1f, 0f, 0f,   // 0, 0
                         -1f, -1f, 0f, 1f,   // 0, 1
                         1f, 1f, 1f, 0f,   // 1, 0
                         1f, -1f, 1f, 1f    // 1, 1
                )
        ));

        // All four corners share one colour, (6, 40, 50)/255, about (0.024, 0.157, 0.196), so the
        // square is a flat dark blue.
        context.setAttribute("black_blue_area_buffer", GLFloatBuffer.createBuffer(
                Arrays.asList(
                        // Vertex x, y followed by RGB components
                        -1f, 1f, 6f / 255f, 40f / 255, 50f / 255f,
                        -1f, -1f, 6f / 255f, 40f / 255, 50f / 255f,
                        1f, 1f, 6f / 255f, 40f / 255, 50f / 255f,
                        1f, -1f, 6f / 255f, 40f / 255, 50f / 255f
                )
        ));

        // Called last, so that getEglBase and getGLContext already hold everything surfaceReady
        // reads.
        callback.run();
    }

    @Override
    protected GLCompositeNode prepareComposition(GLContext context, GLCompositeNode rootNode) {
        GLCompositeNodeImpl composition = (GLCompositeNodeImpl) rootNode;

        Map<String, Integer> textures = new HashMap<>();
        // Each entry becomes a GLTexture named texture_ plus its key, so the spinner image is
        // registered as texture_spinner.
        textures.put("spinner", R.drawable.ic_spinner);

        for (Map.Entry<String, Integer> entry : textures.entrySet()) {
            composition.addChild(new GLTexture()
                    .setAttrValue("name", "texture_" + entry.getKey())
                    .setAttrValue("resource", entry.getValue())
            );
        }

        // Camera texture node. Its model attribute names the context key local_track_model, which
        // the manager sets in surfaceReady.
        composition.addChild(new GLTextureFrame()
                .setAttrValue("name", "local_track_texture")
                .setAttrValue("model", "local_track_model"));

        // The stub and profile viewports share one geometry: a 194 by 194 dpi square, centred
        // horizontally and 101 dpi from the top. The placeholder and the camera frame therefore
        // occupy the same spot.
        composition.addChild(new GLViewPortNew()
                .setAttrValue("name", "stub_view_port")
                .setAttrValue("left", 0.5)
                .setAttrValue("width", 194)
                .setAttrValue("widthMetric", "dpi")
                .setAttrValue("widthAlign", 0.5)
                .setAttrValue("top", 101)
                .setAttrValue("topMetric", "dpi")
                .setAttrValue("height", 194)
                .setAttrValue("heightMetric", "dpi")
        );

        // A spinner area 28 dpi wide, centred by the 0.5 positions and alignments.
        composition.addChild(new GLViewPortNew()
                .setAttrValue("name", "spinner_view_port")
                .setAttrValue("left", 0.5)
                .setAttrValue("width", 28)
                .setAttrValue("widthMetric", "dpi")
                .setAttrValue("widthAlign", 0.5)
                .setAttrValue("top", 0.5)
                .setAttrValue("height", 1)
                .setAttrValue("heightMetric", "relativeOther")
                .setAttrValue("heightAlign", 0.5)
        );

        composition.addChild(new GLViewPortNew()
                .setAttrValue("name", "profile_view_port")
                .setAttrValue("left", 0.5)
                .setAttrValue("width", 194)
                .setAttrValue("widthMetric", "dpi")
                .setAttrValue("widthAlign", 0.5)
                .setAttrValue("top", 101)
                .setAttrValue("topMetric", "dpi")
                .setAttrValue("height", 194)
                .setAttrValue("heightMetric", "dpi")
        );

        // Zero offsets on every side. createViewFrame nests it inside profile_view_port, and it
        // holds the grab listener and the grab port.
        composition.addChild(new GLViewPortNew()
                .setAttrValue("name", "grab_view_port")
                .setAttrValue("left", 0)
                .setAttrValue("right", 0)
                .setAttrValue("top", 0)
                .setAttrValue("bottom", 0)
        );

        // The stub branch is added first and the camera view second, under a node keyed to
        // local_track_texture.
        composition.addChild(new GLIfNotFrame()
                .addChild(createStub())
                .addChild(createViewFrame())
                .setAttrValue("textureFrame", "local_track_texture"));
        return composition;
    }

    private GLNodeImpl createStub() {

        // The stub is the flat dark blue square from black_blue_area_buffer, with the spinner
        // drawn in its own nested viewport.
        return new GLDrawViewPort()
                .addChild(new GLDrawSquare(new StaticValueSupplier("black_blue_area_buffer")))
                .addChild(new GLDrawViewPort()
                        .addChild(new GLDrawSpinner())
                        .setAttrValue("name", "spinner_view_port"))
                .setAttrValue("name", "stub_view_port");
    }

    private GLNodeImpl createViewFrame() {
        // The camera frame is drawn mirrored with the RGB frame program, which matches the
        // front-facing capture. The nested grab viewport's listener carries the grab action that
        // the manager's isClickOnPhoto tests for.
        return new GLDrawViewPort()
                .addChild(new GLDrawFrame()
                        .setAttrValue("programFrame", "program_draw_frame_rgb")
                        .setAttrValue("textureFrame", "local_track_texture")
                        .setAttrValue("mirror", true)
                )
                .addChild(new GLDrawViewPort()
                        .addChild(new GLViewPortListener()
                                .setAttrValue("action", "grab"))
                        .addChild(new GLGrabPort()
                                .setAttrValueSupplier("receiver", new ValueSupplier() {
                                    // The receiver is read from the context each time the port
                                    // asks for it, not when the tree is built, so it finds the
                                    // grab_receiver that the manager stores in surfaceReady.
                                    @Override
                                    public Object getValue(GLContext context) {
                                        return context.getAttribute("grab_receiver");
                                    }
                                }))
                        .setAttrValue("name", "grab_view_port")
                )
                .setAttrValue("name", "profile_view_port");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Early set view port
        GLES20.glViewport(0, 0, width, height);
        super.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Fill background
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Real set view port
        GLES20.glViewport(0, 0, getGLContext().getSurfaceWidth(), getGLContext().getSurfaceHeight());
        // Draw nodes
        super.onDrawFrame(gl);
    }

    @Override
    public void dispose() {
        // The EglBase is left alone here; ProfileCompositeManager releases it after its WebRTC
        // objects.
        releaseShader(rgbFrameShader);
        releaseShader(drawColorShader);
        releaseShader(drawTextureShader);
        releaseShader(drawTextureMatrixShader);

        super.dispose();
    }

    private void releaseShader(GlShader shader) {
        // Shaders are still null if prepareContext never ran, and dispose then skips them.
        if (shader != null)
            shader.release();
    }
}
