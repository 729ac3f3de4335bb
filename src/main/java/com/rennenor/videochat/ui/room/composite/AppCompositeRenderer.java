/*
 * Prepares and drives an OpenGL ES 2.0 composite renderer for a video chat room. When the base
 * class asks for context preparation, it creates an EGL base, sets clear and blend state, and puts
 * everything the scene nodes look up by string key into the GLContext attribute map: the model,
 * frame timeouts, typefaces, texts, fixed fractional viewports, computed PortBuilder rectangles,
 * shader programs and vertex buffers. Only after that does it run the callback. prepareComposition
 * then adds named texture nodes and a tree of GLIf nodes whose predicates read context attributes
 * to choose a screen. The surface and frame overrides reset the GL viewport to the full surface
 * before delegating, and dispose releases the six shaders before the base class disposes.
 */
package com.rennenor.videochat.ui.room.composite;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.opengl.GLCompositeNode;
import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.impl.CompositeRenderer;
import com.ralvilin.android.opengl.impl.GLCompositeNodeImpl;
import com.ralvilin.android.opengl.impl.GLFloatBuffer;
import com.ralvilin.android.opengl.impl.GLIf;
import com.ralvilin.android.opengl.impl.GLTexture;
import com.ralvilin.android.opengl.impl.GLViewPort;
import com.ralvilin.android.opengl.impl.GLViewPortNew;
import com.ralvilin.android.opengl.impl.PortBuilder;
import com.rennenor.videochat.R;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.config.WebRTCConfig;
import com.rennenor.videochat.profile.AvatarStub;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;
import com.rennenor.videochat.ui.room.composite.shader.RgbFrameShader;
import com.rennenor.videochat.ui.room.composite.shader.SaturationFrameShader;
import com.rennenor.videochat.ui.room.composite.shader.SepiaFrameShader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.webrtc.EglBase;
import org.webrtc.GlShader;
import org.webrtc.WebRtcUtil;

/**
 * Fills the two hooks of CompositeRenderer: prepareContext publishes shared resources by key, and
 * prepareComposition builds the node tree that reads them. Key strings on both sides must match
 * exactly, because nodes find resources only by name.
 */
public class AppCompositeRenderer extends CompositeRenderer {

    /**
     * Used both as the divisor for the game cell width and as the bound of the loop that registers
     * the game PortBuilders. Indices below the literal 4 in that loop become participant cells,
     * and the remaining index becomes the close cell.
     */
    public static final int GAME_CELLS_COUNT = 5;
    /**
     * Gap between game cells in dp. prepareContext converts it to pixels with the display metrics,
     * so at density 3 it becomes 6 px.
     */
    public static final int GAME_CELLS_SPACE_DIP = 2;

    /**
     * config supplies the WebRTC frame timeouts. The model and the orientation manager are handed
     * to the nodes as context attributes rather than being used here.
     */
    private final VideoChatConfig config;
    private final ContextModel model;
    private final DeviceOrientationManager orientationManager;
    private final Runnable callback;
    /**
     * Null until prepareContext runs, so getEglBase returns null before the GL context has been
     * prepared.
     */
    private EglBase eglBase;

    /**
     * Only stores the dependencies. callback is not run here but at the very end of
     * prepareContext, once every attribute, shader and buffer exists.
     */
    AppCompositeRenderer(Context context, VideoChatConfig config, ContextModel model,
                         DeviceOrientationManager orientationManager, Runnable callback) {
        super(context);
        this.orientationManager = orientationManager;
        this.config = config;
        this.model = model;
        this.callback = callback;
    }

    EglBase getEglBase() {
        return eglBase;
    }

    /**
     * The shaders are kept in fields as well as in attributes so that dispose can release them.
     * They stay null until prepareContext, and releaseShader tolerates that.
     */
    private RgbFrameShader rgbFrameShader;
    private SaturationFrameShader saturationFrameShader;
    private SepiaFrameShader sepiaFrameShader;
    private GlShader drawColorShader;
    private GlShader drawTextureShader;
    private GlShader drawTextureMatrixShader;

    /**
     * Runs once the GL context exists. Everything created here is read later by the nodes through
     * getAttribute with the same key, so renaming a key here breaks the node that reads it.
     */
    @Override
    protected void prepareContext(GLContext context) {
        Context androidContext = context.getAndroidContext();
        AssetManager assets = androidContext.getAssets();
        WebRTCConfig webRTCConfig = config.getWebRTCConfig().getConfig();
        // Kept in a field so other code can get it through getEglBase.
        eglBase = WebRtcUtil.createEglBaseOnCurrent();

        // An unpack alignment of 1 lets texture uploads use rows whose byte length is not a
        // multiple of 4. Under the default alignment of 4, such rows, for example RGB images with
        // odd widths, would be read skewed.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Blending with ONE and ONE_MINUS_SRC_ALPHA adds the source colour unscaled and scales
        // what is already drawn by one minus the source alpha. This is premultiplied-alpha
        // compositing, so overlays drawn later cover earlier layers by their alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        context.setAttribute("model", model);
        // Timeouts come from the WebRTC config in milliseconds. They are stored separately for
        // remote participants and for the local frame.
        context.setAttribute("remote_frame_timeout", webRTCConfig.getParticipantFrameTimeoutMs());
        context.setAttribute("local_frame_timeout", webRTCConfig.getLocalFrameTimeoutMs());
        context.setAttribute("orientation_manager", orientationManager);

        // The asset paths come from string resources. Typeface.createFromAsset throws a
        // RuntimeException if the asset is not found, which would abort context preparation.
        context.setAttribute("typeface_normal", Typeface.createFromAsset(assets, androidContext.getString(R.string.font_main)));
        context.setAttribute("typeface_bold", Typeface.createFromAsset(assets, androidContext.getString(R.string.font_demi_bold)));

        context.setAttribute("text_moderation_title", androidContext.getString(R.string.moderation_title_text));
        context.setAttribute("text_moderation_accept", androidContext.getString(R.string.moderation_accept_text));
        context.setAttribute("text_moderation_decline", androidContext.getString(R.string.moderation_decline_text));

        // Each ViewPort is x, y, width and height as fractions of the parent. In the key, each
        // underscore group is one row and each digit one column, with a 1 marking the occupied
        // cell. For example, view_port_01_00 is the second column of the first row: x 0.5, y 0,
        // size 0.5 by 0.5.
        context.setAttribute("view_port_1", new GLViewPort.ViewPort(0f, 0f, 1f, 1f));
        context.setAttribute("view_port_1_0", new GLViewPort.ViewPort(0f, 0f, 1f, 0.5f));
        context.setAttribute("view_port_0_1", new GLViewPort.ViewPort(0f, 0.5f, 1f, 0.5f));

        context.setAttribute("view_port_10_00", new GLViewPort.ViewPort(0f, 0f, 0.5f, 0.5f));
        context.setAttribute("view_port_01_00", new GLViewPort.ViewPort(0.5f, 0f, 0.5f, 0.5f));
        context.setAttribute("view_port_00_10", new GLViewPort.ViewPort(0f, 0.5f, 0.5f, 0.5f));
        context.setAttribute("view_port_00_01", new GLViewPort.ViewPort(0.5f, 0.5f, 0.5f, 0.5f));

        // Six cells, two columns wide and three rows of height 0.333333 each, starting at y 0,
        // 0.333333 and 0.666666.
        context.setAttribute("view_port_10_00_00", new GLViewPort.ViewPort(0f, 0f, 0.5f, 0.333333f));
        context.setAttribute("view_port_01_00_00", new GLViewPort.ViewPort(0.5f, 0f, 0.5f, 0.333333f));
        context.setAttribute("view_port_00_10_00", new GLViewPort.ViewPort(0f, 0.333333f, 0.5f, 0.333333f));
        context.setAttribute("view_port_00_01_00", new GLViewPort.ViewPort(0.5f, 0.333333f, 0.5f, 0.333333f));
        context.setAttribute("view_port_00_00_10", new GLViewPort.ViewPort(0f, 0.666666f, 0.5f, 0.333333f));
        context.setAttribute("view_port_00_00_01", new GLViewPort.ViewPort(0.5f, 0.666666f, 0.5f, 0.333333f));

        // Nine cells in a three-by-three grid, each a third of the parent in both directions.
        context.setAttribute("view_port_100_000_000", new GLViewPort.ViewPort(0f, 0f, 0.333333f, 0.333333f));
        context.setAttribute("view_port_010_000_000", new GLViewPort.ViewPort(0.333333f, 0f, 0.333333f, 0.333333f));
        context.setAttribute("view_port_001_000_000", new GLViewPort.ViewPort(0.666666f, 0f, 0.333333f, 0.333333f));
        context.setAttribute("view_port_000_100_000", new GLViewPort.ViewPort(0f, 0.333333f, 0.333333f, 0.333333f));
        context.setAttribute("view_port_000_010_000", new GLViewPort.ViewPort(0.333333f, 0.333333f, 0.333333f, 0.333333f));
        context.setAttribute("view_port_000_001_000", new GLViewPort.ViewPort(0.666666f, 0.333333f, 0.333333f, 0.333333f));
        context.setAttribute("view_port_000_000_100", new GLViewPort.ViewPort(0f, 0.666666f, 0.333333f, 0.333333f));
        context.setAttribute("view_port_000_000_010", new GLViewPort.ViewPort(0.333333f, 0.666666f, 0.333333f, 0.333333f));
        context.setAttribute("view_port_000_000_001", new GLViewPort.ViewPort(0.666666f, 0.666666f, 0.333333f, 0.333333f));

        // Eight cells, two columns wide and four rows of height 0.25 each, starting at y 0, 0.25,
        // 0.5 and 0.75.
        context.setAttribute("view_port_10_00_00_00", new GLViewPort.ViewPort(0f, 0f, 0.5f, 0.25f));
        context.setAttribute("view_port_01_00_00_00", new GLViewPort.ViewPort(0.5f, 0f, 0.5f, 0.25f));
        context.setAttribute("view_port_10_00_00_00", new GLViewPort.ViewPort(0f, 0f, 0.5f, 0.25f));
        context.setAttribute("view_port_01_00_00_00", new GLViewPort.ViewPort(0.5f, 0f, 0.5f, 0.25f));
        context.setAttribute("view_port_00_10_00_00", new GLViewPort.ViewPort(0f, 0.25f, 0.5f, 0.25f));
        context.setAttribute("view_port_00_01_00_00", new GLViewPort.ViewPort(0.5f, 0.25f, 0.5f, 0.25f));
        context.setAttribute("view_port_00_00_10_00", new GLViewPort.ViewPort(0f, 0.5f, 0.5f, 0.25f));
        context.setAttribute("view_port_00_00_01_00", new GLViewPort.ViewPort(0.5f, 0.5f, 0.5f, 0.25f));
        context.setAttribute("view_port_00_00_00_10", new GLViewPort.ViewPort(0f, 0.75f, 0.5f, 0.25f));
        context.setAttribute("view_port_00_00_00_01", new GLViewPort.ViewPort(0.5f, 0.75f, 0.5f, 0.25f));

        // Twelve cells, three columns wide and four rows of 0.25 each.
        context.setAttribute("view_port_100_000_000_000", new GLViewPort.ViewPort(0f, 0f, 0.333333f, 0.25f));
        context.setAttribute("view_port_010_000_000_000", new GLViewPort.ViewPort(0.333333f, 0f, 0.333333f, 0.25f));
        context.setAttribute("view_port_001_000_000_000", new GLViewPort.ViewPort(0.666666f, 0f, 0.333333f, 0.25f));
        context.setAttribute("view_port_000_100_000_000", new GLViewPort.ViewPort(0f, 0.25f, 0.333333f, 0.25f));
        context.setAttribute("view_port_000_010_000_000", new GLViewPort.ViewPort(0.333333f, 0.25f, 0.333333f, 0.25f));
        context.setAttribute("view_port_000_001_000_000", new GLViewPort.ViewPort(0.666666f, 0.25f, 0.333333f, 0.25f));
        context.setAttribute("view_port_000_000_100_000", new GLViewPort.ViewPort(0f, 0.5f, 0.333333f, 0.25f));
        context.setAttribute("view_port_000_000_010_000", new GLViewPort.ViewPort(0.333333f, 0.5f, 0.333333f, 0.25f));
        context.setAttribute("view_port_000_000_001_000", new GLViewPort.ViewPort(0.666666f, 0.5f, 0.333333f, 0.25f));
        context.setAttribute("view_port_000_000_000_100", new GLViewPort.ViewPort(0f, 0.75f, 0.333333f, 0.25f));
        context.setAttribute("view_port_000_000_000_010", new GLViewPort.ViewPort(0.333333f, 0.75f, 0.333333f, 0.25f));
        context.setAttribute("view_port_000_000_000_001", new GLViewPort.ViewPort(0.666666f, 0.75f, 0.333333f, 0.25f));

        // Ten-cell layout. Cells 1 to 4 are half-width, 0.2922 high, at y 0.4156 and 0.7078. Cells
        // 5 to 10 are third-width, 0.2078 high, in rows at y 0 and 0.2078. The heights add up:
        // 0.2078 times 2 is 0.4156, plus 0.2922 is 0.7078, plus 0.2922 is 1.
        context.setAttribute("view_port10_1", new GLViewPort.ViewPort(0f, 0.70780003f, 0.5, 0.2922f));
        context.setAttribute("view_port10_2", new GLViewPort.ViewPort(0f, 0.41560003f, 0.5, 0.2922f));
        context.setAttribute("view_port10_3", new GLViewPort.ViewPort(0.5f, 0.41560003f, 0.5, 0.2922f));
        context.setAttribute("view_port10_4", new GLViewPort.ViewPort(0.5f, 0.70780003f, 0.5, 0.2922f));

        context.setAttribute("view_port10_5", new GLViewPort.ViewPort(0.333333f, 0f, 0.333333f, 0.20780002f));
        context.setAttribute("view_port10_6", new GLViewPort.ViewPort(0f, 0f, 0.333333f, 0.20780002f));
        context.setAttribute("view_port10_7", new GLViewPort.ViewPort(0.666666f, 0f, 0.333333f, 0.20780002f));
        context.setAttribute("view_port10_8", new GLViewPort.ViewPort(0.333333f, 0.20780002f, 0.333333f, 0.20780002f));
        context.setAttribute("view_port10_9", new GLViewPort.ViewPort(0.666666f, 0.20780002f, 0.333333f, 0.20780002f));
        context.setAttribute("view_port10_10", new GLViewPort.ViewPort(0f, 0.20780002f, 0.333333f, 0.20780002f));

        // Eleven-cell layout. Cells 1 and 4 are half-width, 0.2922 high, at y 0.7078. The other
        // nine are third-width, 0.23593335 high, in rows at y 0, 0.23593335 and 0.4718667. Three
        // such rows reach 0.7078, where the half-width row begins.
        context.setAttribute("view_port11_1", new GLViewPort.ViewPort(0f, 0.70780003f, 0.5, 0.2922f));

        context.setAttribute("view_port11_2", new GLViewPort.ViewPort(0f, 0.4718667f, 0.333333f, 0.23593335f));
        context.setAttribute("view_port11_3", new GLViewPort.ViewPort(0.333333f, 0.4718667f, 0.333333f, 0.23593335f));
        context.setAttribute("view_port11_4", new GLViewPort.ViewPort(0.5f, 0.70780003f, 0.5, 0.2922f));

        context.setAttribute("view_port11_5", new GLViewPort.ViewPort(0.333333f, 0f, 0.333333f, 0.23593335f));
        context.setAttribute("view_port11_6", new GLViewPort.ViewPort(0f, 0f, 0.333333f, 0.23593335f));
        context.setAttribute("view_port11_7", new GLViewPort.ViewPort(0.666666f, 0f, 0.333333f, 0.23593335f));
        context.setAttribute("view_port11_8", new GLViewPort.ViewPort(0.333333f, 0.23593335f, 0.333333f, 0.23593335f));
        context.setAttribute("view_port11_9", new GLViewPort.ViewPort(0.666666f, 0.23593335f, 0.333333f, 0.23593335f));
        context.setAttribute("view_port11_10", new GLViewPort.ViewPort(0f, 0.23593335f, 0.333333f, 0.23593335f));
        context.setAttribute("view_port11_11", new GLViewPort.ViewPort(0.666666f, 0.4718667f, 0.333333f, 0.23593335f));

        DisplayMetrics displayMetrics = androidContext.getResources().getDisplayMetrics();
        // number of cells in one row of the fullscreen layout
        int cellsInAxis = 5;

        // The 10 dp gap used by the fullscreen layouts, converted to pixels once here and captured
        // by the lambdas below.
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, displayMetrics));
        // First cell at the bottom-left of viewRect, with the surface's aspect ratio. For example,
        // a 1080-wide viewRect with a 30 px gap and a 1080x1920 surface gives width (1080 -
        // 30*6)/5 = 180 and height 180*1920/1080 = 320. The rectangle then runs from left+30 to
        // left+210, ending 30 px above the bottom.
        context.setAttribute("view_port_fullscreen_1", (PortBuilder) (glContext, viewRect) -> {
            int width = (viewRect.width() - size * (cellsInAxis + 1)) / cellsInAxis;
            int height = width * glContext.getSurfaceHeight() / glContext.getSurfaceWidth();
            return new android.graphics.Rect(
                    viewRect.left + size,
                    viewRect.bottom - height - size,
                    viewRect.left + size + width,
                    viewRect.bottom - size);
        });
        // Registers view_port_fullscreen_big_2 to _6 along the same bottom row as fullscreen_1,
        // each shifted by one cell plus one gap. With the numbers above, index 2 gives left =
        // (30+180)*1 + 30 = left+240, just after fullscreen_1 ends at left+210 and a 30 px gap.
        for (int i = 2; i < cellsInAxis + 2; i++) {
            // The loop variable is not effectively final, so a final copy is needed for the lambda
            // to capture.
            final int index = i;
            context.setAttribute("view_port_fullscreen_big_" + i, (PortBuilder) (glContext, viewRect) -> {
                int width = (viewRect.width() - size * (cellsInAxis + 1)) / cellsInAxis;
                int height = width * glContext.getSurfaceHeight() / glContext.getSurfaceWidth();
                int left = viewRect.left + (size + width) * (index - 1) + size;
                int top = viewRect.bottom - size - height;
                return new android.graphics.Rect(left, top, left + width, top + height);
            });
        }

        // Registers view_port_fullscreen_2 to _11 as smaller cells to the right of a main cell the
        // size of fullscreen_1. Indices 2 to 6 go in the bottom row and 7 to 11 in the row above.
        // With the numbers above, widthOthers = (1080-180-30*7)/5 = 138 and heightOthers =
        // (320-30)/2 = 145.
        for (int i = 2; i < cellsInAxis * 2 + 2; i++) {
            final int index = i;
            context.setAttribute("view_port_fullscreen_" + i, (PortBuilder) (glContext, viewRect) -> {
                int width = (viewRect.width() - size * (cellsInAxis + 1)) / cellsInAxis;
                int height = width * glContext.getSurfaceHeight() / glContext.getSurfaceWidth();
                int widthOthers = (viewRect.width() - width - size * (cellsInAxis + 2)) / cellsInAxis;
                int heightOthers = (height - size) / 2;
                int left, top;
                // Chooses the row. In the example, index 2 lands at left+240 with top at
                // bottom-175. Index 7 restarts the column count at 0, so it also lands at
                // left+240, with top at bottom-350.
                if (index < cellsInAxis + 2) {
                    left = size + viewRect.left
                            + width
                            + (index - 2) * (size + widthOthers)
                            + size;
                    top = viewRect.bottom - (heightOthers + size);
                } else {
                    left = size + viewRect.left
                            + width
                            + (index - cellsInAxis - 2) * (size + widthOthers)
                            + size;
                    top = viewRect.bottom - (heightOthers + size) * 2;
                }
                return new android.graphics.Rect(
                        left,
                        top,
                        left + widthOthers,
                        top + heightOthers);
            });
        }

        // With 2 dp at density 3, this gap is 6 px, and four gaps separate the five cells.
        int gameCellSpaceSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GAME_CELLS_SPACE_DIP, displayMetrics));

        // Indices 0 to 3 are participant cells and index 4 is the close button. The literal 4
        // here must stay in step with GAME_CELLS_COUNT, which is five cells with four gaps.
        for (int i = 0; i < GAME_CELLS_COUNT; i++) {
            final int index = i;
            // Horizontal game strip: square cells laid out left to right from viewRect.left, all
            // aligned to viewRect.top. For example, a 1000 px width with a 6 px gap gives a
            // cellSize of (1000-24)/5 = 195, after integer division drops the remainder. Index 4,
            // the close cell, then runs from left+804 to left+999.
            context.setAttribute(i < 4 ? "view_port_horizontal_game_participant_" + i : "view_port_horizontal_game_close", (PortBuilder) (glContext, viewRect) -> {
                final int cellSize = (viewRect.width() - gameCellSpaceSize * 4) / GAME_CELLS_COUNT;
                final int left = viewRect.left + (cellSize + gameCellSpaceSize) * index;
                final int right = left + cellSize;
                final int top = viewRect.top;
                final int bottom = top + cellSize;
                return new android.graphics.Rect(
                        left,
                        top,
                        right,
                        bottom);
            });
            // Vertical variant mirrors the horizontal one. Index 0 is flush with viewRect.right,
            // and each further index moves one cell plus one gap to the left, so the close cell
            // ends up leftmost. Cells are still square and top-aligned.
            context.setAttribute(i < 4 ? "view_port_vertical_game_participant_" + i : "view_port_vertical_game_close", (PortBuilder) (glContext, viewRect) -> {
                final int cellSize = (viewRect.width() - gameCellSpaceSize * 4) / GAME_CELLS_COUNT;
                final int right = viewRect.right - (cellSize + gameCellSpaceSize) * index;
                final int left = right - cellSize;
                final int top = viewRect.top;
                final int bottom = top + cellSize;
                return new android.graphics.Rect(
                        left,
                        top,
                        right,
                        bottom);
            });
        }

        // Uses the GLViewPortNew form, which pairs each value with a metric: 0.5 relative to the
        // parent and 23 in dp on each axis. How these combine is decided by GLViewPortNew.
        context.setAttribute("view_port_center_23dp", new GLViewPortNew.ViewPort(
                0.5, GLViewPortNew.ViewPort.Metric.relativeParent, 23, GLViewPortNew.ViewPort.Metric.dpi,
                0.5, null, null,
                0.5, GLViewPortNew.ViewPort.Metric.relativeParent, 23, GLViewPortNew.ViewPort.Metric.dpi,
                0.5, null, null));

        rgbFrameShader = new RgbFrameShader();
        saturationFrameShader = new SaturationFrameShader();
        sepiaFrameShader = new SepiaFrameShader();
        // Passes the clip-space position and per-vertex colour through unchanged. gl_PointSize
        // only has an effect when points are drawn.
        drawColorShader = new GlShader(
                "attribute vec4 a_Position; " +
                        "attribute vec4 a_Color; " +
                        "varying vec4 v_Color; " +
                        "void main() " +
                        "{ " +
                        "gl_Position = a_Position; " +
                        "gl_PointSize = 5.0; " +
                        "v_Color = a_Color; " +
                        "}",
                "precision mediump float; " +
                        "varying vec4 v_Color; " +
                        "void main() " +
                        "{ " +
                        "gl_FragColor = v_Color; " +
                        "}");

        // Draws a texture with no transform: the position is used as given, and the fragment
        // samples u_TextureUnit at the interpolated coordinates.
        drawTextureShader = new GlShader(
                "attribute vec4 a_Position; " +
                        "attribute vec2 a_Texture; " +
                        "varying vec2 v_Texture; " +
                        "void main() " +
                        "{ " +
                        "gl_Position = a_Position; " +
                        "v_Texture = a_Texture; " +
                        "}",
                "precision mediump float; " +
                        "uniform sampler2D u_TextureUnit; " +
                        "varying vec2 v_Texture; " +
                        "void main() " +
                        "{ " +
                        "gl_FragColor = texture2D(u_TextureUnit, v_Texture); " +
                        "}");

        // Same as drawTextureShader except that the position is multiplied by u_Matrix, so callers
        // can scale, move or rotate the quad.
        drawTextureMatrixShader = new GlShader(
                "attribute vec4 a_Position; " +
                        "uniform mat4 u_Matrix; " +
                        "attribute vec2 a_Texture; " +
                        "varying vec2 v_Texture; " +
                        "void main() " +
                        "{ " +
                        "gl_Position = u_Matrix * a_Position; " +
                        "v_Texture = a_Texture; " +
                        "}",
                "precision mediump float; " +
                        "uniform sampler2D u_TextureUnit; " +
                        "varying vec2 v_Texture; " +
                        "void main() " +
                        "{ " +
                        "gl_FragColor = texture2D(u_TextureUnit, v_Texture); " +
                        "}");

        context.setAttribute("program_draw_frame_rgb", rgbFrameShader);
        context.setAttribute("program_draw_frame_saturation", saturationFrameShader);
        context.setAttribute("program_draw_frame_sepia", sepiaFrameShader);
        context.setAttribute("program_draw_color", drawColorShader);
        context.setAttribute("program_draw_texture", drawTextureShader);
        context.setAttribute("program_draw_texture_matrix", drawTextureMatrixShader);

        // Full-screen quad with X, Y, U, V per vertex, in the order top-left, bottom-left,
        // top-right, bottom-right, so a four-vertex triangle strip covers the whole clip space. V
        // is 0 at the top (y = 1), which puts a texture's first row at the top of the screen.
        context.setAttribute("buffer_texture", GLFloatBuffer.createBuffer(Arrays.asList(new Float[]{
                // X, Y, U, V
                -1f, 1f, 0f, 0f,
                -1f, -1f, 0f, 1f,
                1f, 1f, 1f, 0f,
                1f, -1f, 1f, 1f})));

        // Solid full-screen quad with X, Y, R, G, B per vertex, in the same vertex order as
        // buffer_texture, for use with the colour program.
        context.setAttribute("blue_area_buffer", GLFloatBuffer.createBuffer(Arrays.asList(new Float[]{
                // X, Y, R, G, B
                -1f, 1f, 0.050980393f, 0.47843137f, 0.6117647f,
                -1f, -1f, 0.050980393f, 0.47843137f, 0.6117647f,
                1f, 1f, 0.050980393f, 0.47843137f, 0.6117647f,
                1f, -1f, 0.050980393f, 0.47843137f, 0.6117647f
        })));

        context.setAttribute("light_blue_area_buffer", GLFloatBuffer.createBuffer(Arrays.asList(new Float[]{
                // X, Y, R, G, B
                -1f, 1f, 0f, 0.54509807f, 0.7176471f,
                -1f, -1f, 0f, 0.54509807f, 0.7176471f,
                1f, 1f, 0f, 0.54509807f, 0.7176471f,
                1f, -1f, 0f, 0.54509807f, 0.7176471f
        })));

        // Line vertices in clip space, with X, Y, R, G, B each. Y values follow 1 - 2y of the
        // fractional viewport boundaries, so the 10-cell strips at 0.5844, 0.1688 and -0.4156
        // match y 0.2078, 0.4156 and 0.7078. Likewise, the 11-cell strips at 0.5281333 and
        // 0.056266606 match y 0.23593335 and 0.4718667.
        context.setAttribute("lines_buffer", GLFloatBuffer.createBuffer(Arrays.asList(new Number[]{
                // X, Y, R, G, B
                -1, 0.001f, 1, 1, 1,  // horizontal middle strip
                -0.333333f, 0.001f, 1, 1, 1,
                0, 0.001f, 1, 1, 1,
                0.333333f, 0.001f, 1, 1, 1,
                1, 0.001f, 1, 1, 1,

                0, 1, 1, 1, 1,  // vertical middle strip
                0, 0.5f, 1, 1, 1,
                0, 0.333333f, 1, 1, 1,
                0, 0, 1, 1, 1,
                0, -0.333333f, 1, 1, 1,
                0, -0.5f, 1, 1, 1,
                0, -1, 1, 1, 1,

                -1, 0.333333f, 1, 1, 1,  // horizontal upper third strip
                -0.333333f, 0.333333f, 1, 1, 1,
                0, 0.333333f, 1, 1, 1,
                0.333333f, 0.333333f, 1, 1, 1,
                1, 0.333333f, 1, 1, 1,

                -1, -0.333333f, 1, 1, 1,  // horizontal lower third strip
                -0.333333f, -0.333333f, 1, 1, 1,
                0, -0.333333f, 1, 1, 1,
                0.333333f, -0.333333f, 1, 1, 1,
                1, -0.333333f, 1, 1, 1,

                -0.333333f, 1, 1, 1, 1,  // vertical left third strip
                -0.333333f, 0.5f, 1, 1, 1,
                -0.333333f, 0.333333f, 1, 1, 1,
                -0.333333f, 0, 1, 1, 1,
                -0.333333f, -0.333333f, 1, 1, 1,
                -0.333333f, -0.5f, 1, 1, 1,
                -0.333333f, -1, 1, 1, 1,

                0.333333f, 1, 1, 1, 1,  // vertical right third strip
                0.333333f, 0.5f, 1, 1, 1,
                0.333333f, 0.333333f, 1, 1, 1,
                0.333333f, 0, 1, 1, 1,
                0.333333f, -0.333333f, 1, 1, 1,
                0.333333f, -0.5f, 1, 1, 1,
                0.333333f, -1, 1, 1, 1,

                -1, 0.5f, 1, 1, 1,  // horizontal upper quarter strip
                -0.333333f, 0.5f, 1, 1, 1,
                0, 0.5f, 1, 1, 1,
                0.333333f, 0.5f, 1, 1, 1,
                1, 0.5f, 1, 1, 1,

                -1, -0.5f, 1, 1, 1,  // horizontal lower quarter strip
                -0.333333f, -0.5f, 1, 1, 1,
                0, -0.5f, 1, 1, 1,
                0.333333f, -0.5f, 1, 1, 1,
                1, -0.5f, 1, 1, 1,

                -1, 0.5844f, 1, 1, 1,  // horizontal 10 cells strips
                1, 0.5844f, 1, 1, 1,

                -1, 0.1688f, 1, 1, 1,
                1, 0.1688f, 1, 1, 1,

                -1, -0.4156f, 1, 1, 1,
                1, -0.4156f, 1, 1, 1,

                -0.333333f, 1, 1, 1, 1,  // vertical 10 cells strips
                -0.333333f, 0.1688f, 1, 1, 1,
                0.333333f, 1, 1, 1, 1,
                0.333333f, 0.1688f, 1, 1, 1,
                0f, 0.1688f, 1, 1, 1,
                0f, -1, 1, 1, 1,

                -1, 0.5281333f, 1, 1, 1,  // horizontal 11 cells strips
                1, 0.5281333f, 1, 1, 1,

                -1, 0.056266606f, 1, 1, 1,
                1, 0.056266606f, 1, 1, 1,

                -1, -0.4156f, 1, 1, 1,
                1, -0.4156f, 1, 1, 1,

                -0.333333f, 1, 1, 1, 1,  // vertical 11 cells strips
                -0.333333f, -0.4156f, 1, 1, 1,
                0.333333f, 1, 1, 1, 1,
                0.333333f, -0.4156f, 1, 1, 1,
                0f, -0.4156f, 1, 1, 1,
                0f, -1, 1, 1, 1
        })));

        // Runs last, so whatever the callback does can rely on every attribute, shader and buffer
        // above being registered.
        callback.run();
    }

    /**
     * Casts the given node to GLCompositeNodeImpl, so any other node type throws
     * ClassCastException here.
     */
    @Override
    protected GLCompositeNode prepareComposition(GLContext context, GLCompositeNode node) {
        GLCompositeNodeImpl composition = (GLCompositeNodeImpl) node;

        // Maps a texture key to a drawable resource id. Each entry becomes a GLTexture node named
        // with a texture_ prefix. Because this is a HashMap, children are added in no fixed order,
        // and a later put with the same key replaces the earlier resource.
        Map<String, Integer> textures = new HashMap<>();
        textures.put("spinner", R.drawable.ic_spinner);
        textures.put("muted_mic", R.drawable.ic_muted_mic);
        textures.put("watermark", R.drawable.img_conference_watermark);
        textures.put("button_part_left", R.drawable.img_button_part_left);
        textures.put("button_part_center", R.drawable.img_button_part_center);
        textures.put("button_part_right", R.drawable.img_button_part_right);
        textures.put("button_part_left_red", R.drawable.img_button_red_part_left);
        textures.put("button_part_center_red", R.drawable.img_button_red_part_center);
        textures.put("button_part_right_red", R.drawable.img_button_red_part_right);
        textures.put("invite_friends", R.drawable.ic_invite_friends);
        textures.put("avatar_thumb_gray", R.drawable.img_avatar_thumb_gray);
        textures.put("avatar_thumb_outline", R.drawable.avatar_outline_48_x_48);
        textures.put("need_moderate", R.drawable.img_button_question);
        textures.put("button_icon_check", R.drawable.ic_check);
        textures.put("button_icon_cancel", R.drawable.ic_cancel);
        textures.put("button_vertical_game_close", R.drawable.ic_arrow_back_shdw);
        textures.put("button_horizontal_game_close", R.drawable.ic_arrow_up_shdw);
        textures.put("big_button_border", R.drawable.img_button_question_border);
        // Adds one entry per AvatarStub constant, keyed by its enum name and using its big
        // resource.
        for (AvatarStub avatarStub : AvatarStub.values()) {
            textures.put(avatarStub.name(), avatarStub.bigResourceId);
        }

        for (Map.Entry<String, Integer> entry : textures.entrySet()) {
            composition.addChild(new GLTexture()
                    .setAttrValue("name", "texture_" + entry.getKey())
                    .setAttrValue("resource", entry.getValue()));
        }

        // Cells 0 to 11 each get three texture nodes: a video frame read from the model entry
        // cell_i_track, an image from cell_i_image, and an avatar from cell_i_avatar. Screens
        // refer to them by the cell_i_texture names.
        for (int i = 0; i < 12; i++) {
            composition.addChild(new GLTextureFrame()
                    .setAttrValue("name", "cell_" + i + "_texture")
                    .setAttrValue("model", "cell_" + i + "_track"));
            composition.addChild(new GLTextureImage()
                    .setAttrValue("name", "cell_" + i + "_texture_image")
                    .setAttrValue("model", "cell_" + i + "_image"));
            composition.addChild(new GLTextureImage()
                    .setAttrValue("name", "cell_" + i + "_texture_avatar")
                    .setAttrValue("model", "cell_" + i + "_avatar"));
        }

        // Each GLIf gets a predicate that reads one context attribute, plus two children. The
        // checks run in this order: game_model, then full_screen, then cell_0_need_moderate, then
        // moderation.enabled. GLConferenceFullscreenScreen is a sibling at both moderation levels,
        // and GLConferenceScreen is the sibling of the full_screen branch.
        GLIf gameIf = new GLIf(c -> c.getAttribute("game_model"));
        GLIf isFullScreenActive = new GLIf(c -> c.getAttribute("full_screen"));
        composition.addChild(gameIf
                .addChild(new GLGameScreen())
                .addChild(isFullScreenActive
                        .addChild(new GLIf(c -> c.getAttribute("cell_0_need_moderate"))
                                .addChild(new GLIf(c -> c.getAttribute("moderation.enabled"))
                                        .addChild(new GLModerateScreen())
                                        .addChild(new GLConferenceFullscreenScreen()))
                                .addChild(new GLConferenceFullscreenScreen()))
                        .addChild(new GLConferenceScreen())));

        return composition;
    }

    /**
     * If a GL context already exists, recreating the surface is logged to Crashlytics as a
     * non-fatal exception. The call to the base class still happens either way.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (isGLContext()) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Surface context recreated"));
        }
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Sets the GL viewport to the full new surface before the base class handles the size
        // change.
        GLES20.glViewport(0, 0, width, height);
        super.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Clears to the opaque black set in prepareContext. The viewport is reset to the full
        // surface every frame so that a sub-viewport set by the previous frame's nodes does not
        // clip this frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, getGLContext().getSurfaceWidth(), getGLContext().getSurfaceHeight());
        super.onDrawFrame(gl);
    }

    /**
     * Releases the shaders before the base class disposes. Shaders that were never created are
     * skipped, so dispose before prepareContext does not throw.
     */
    @Override
    public void dispose() {
        releaseShader(rgbFrameShader);
        releaseShader(saturationFrameShader);
        releaseShader(sepiaFrameShader);
        releaseShader(drawColorShader);
        releaseShader(drawTextureShader);
        releaseShader(drawTextureMatrixShader);

        super.dispose();
    }

    /**
     * Skips null, which is the state of every shader field before prepareContext runs.
     */
    private void releaseShader(GlShader shader) {
        if (shader != null) {
            shader.release();
        }
    }
}
