/*
 * Drives the profile camera preview by configuring a GL surface and waiting for the renderer to
 * prepare its GL context. It then builds the WebRTC pipeline: codec factories, the peer connection
 * factory, the capture helper, a front-camera capturer, a source and a track. The track and a
 * bitmap receiver are published into the renderer's GLContext by attribute name. Touches are
 * resolved through the renderer's viewport listeners, and photo grabs are handed to the render
 * side through an atomic pending slot. init must run before the other methods, and destroy
 * disposes the pipeline in dependency order, releasing the EGL base last.
 */
package com.rennenor.videochat.ui.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.ralvilin.android.opengl.GLContext;
import com.ralvilin.android.opengl.impl.GLGrabPort;
import com.ralvilin.android.opengl.impl.GLViewPortListener;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.media.webrtc.CameraEventsHandlerAdapter;
import com.rennenor.videochat.media.webrtc.VideoCapturerFactory;
import com.rennenor.videochat.ui.room.composite.GLDrawFrame;
import com.rennenor.videochat.ui.room.composite.VideoTrackModel;
import com.rennenor.videochat.ui.room.composite.action.Action;

import java.util.concurrent.atomic.AtomicReference;

import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.android.util.LogUtils.makeLogTag;

public class ProfileCompositeManager implements ProfileContract.RenderManager {
    private static final String TAG = makeLogTag(ProfileCompositeManager.class);

    private GLSurfaceView surface;
    private ProfileCompositeRenderer renderer;
    private final Context context;

    private PeerConnectionFactory factory;
    private VideoTrackModel localTrackModel;
    private VideoTrack localVideoTrack;
    private VideoCapturer videoCapturer;
    private VideoSource videoSource;
    private SurfaceTextureHelper surfaceTextureHelper;

    private VideoChatConfig videoChatConfig;
    /**
     * Pending grab request, which the GL grab port polls through isNeedGrab and the first captured
     * bitmap clears. A second grabImage made before that bitmap arrives replaces the first
     * request, whose callback is then never invoked.
     */
    private AtomicReference<GrabResult> grabTask = new AtomicReference<>();

    ProfileCompositeManager(Context context) {
        this.context = context;
    }

    @Override
    public void init(VideoChatConfig videoChatConfig, GLSurfaceView surface, final InitResult initResult) {
        this.videoChatConfig = videoChatConfig;
        this.surface = surface;
        // Keeps the EGL context across onPause, so the shaders and EglBase created in
        // prepareContext can stay valid through pauseSurface.
        this.surface.setPreserveEGLContextOnPause(true);
        // Version 2 matches the GLES20 calls and shaders that the renderer uses.
        this.surface.setEGLContextClientVersion(2);

        LOGI(TAG, "Initialize profile composite renderer");
        // surfaceReady runs from the renderer once its GL context and EglBase exist, because the
        // WebRTC factories built there need that EGL context.
        this.renderer = new ProfileCompositeRenderer(context, () -> {
            LOGI(TAG, "Profile composite surface ready");
            surfaceReady(initResult);
        });

        this.surface.setRenderer(this.renderer);
    }

    @Override
    public boolean isClickOnPhoto(float x, float y) {
        Action.Target target = getTarget(x, y);
        // Only the viewport listener with the grab action over the camera view counts as a photo
        // click. Taps elsewhere, or taps made before the GL context exists, give a null target.
        return target != null && "grab".equals(target.action);
    }

    @Override
    public void grabImage(GrabResult grabResult) {
        grabTask.set(grabResult);
    }

    @Override
    public void stopCapture() {
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                LOGE(TAG, "Error while stop capture");
            }
        }
    }

    @Override
    public void startCapture() {
        if (this.videoCapturer != null) {
            // Reset the texture state so the first frame of the new capture gets uploaded
            GLDrawFrame.TextureState textureState = (GLDrawFrame.TextureState) this.renderer.getGLContext().getAttribute("local_track_texture");
            if (textureState != null)
                textureState.resetLastUploaded();

            this.videoCapturer.startCapture(800, 600, 30);
        }
    }

    @Override
    public void pauseSurface() {
        if (surface != null) {
            surface.onPause();
            // Pausing also hides the surface and lets the screen sleep. resumeSurface reverses
            // these steps and makes the surface visible before calling onResume.
            surface.setKeepScreenOn(false);
            surface.setVisibility(View.GONE);
            LOGI(TAG, "Surface paused");
        }
    }

    @Override
    public void resumeSurface() {
        if (surface != null) {
            surface.setVisibility(View.VISIBLE);
            // Places this surface above other surface views while it stays under the window
            // itself.
            surface.setZOrderMediaOverlay(true);
            surface.onResume();
            surface.setKeepScreenOn(true);
            LOGI(TAG, "Surface resumed");
        }
    }

    @Override
    public void destroy() {
        LOGI(TAG, "Destroy profile render manager");
        // destroy reads the renderer without a check, so it expects init to have run.
        if (localTrackModel != null) {
            localTrackModel.dispose();
            localTrackModel = null;
        }

        // Held in a local because the factory, the texture helper and the capturer were built on
        // its context, and all of them must be disposed before the base is released at the end.
        EglBase eglBase = this.renderer.getEglBase();

        // Release the renderer shaders; the EGL base itself is released last
        this.renderer.dispose();

        if (localVideoTrack != null) {
            localVideoTrack.dispose();
            localVideoTrack = null;
        }

        if (videoCapturer != null) {
            // Capture is stopped before the capturer is disposed; stopCapture only logs an
            // interruption.
            stopCapture();
            videoCapturer.dispose();
            videoCapturer = null;
        }

        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }

        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }

        if (factory != null) {
            factory.dispose();
            factory = null;
        }

        if (eglBase != null) {
            eglBase.release();
        }

        LOGI(TAG, "Profile render manager is destroyed");
    }

    private void surfaceReady(final InitResult initResult) {
        try {

            EglBase.Context eglBaseContext = this.renderer.getEglBase().getEglBaseContext();

            VideoEncoderFactory encoderFactory = null;
            VideoDecoderFactory decoderFactory = null;

            // With hardware acceleration, the EGL-backed default factories share the renderer's
            // context; otherwise software codecs are used.
            if (VideoCapturerFactory.isEnableVideoHwAcceleration(videoChatConfig)) {
                encoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, true, false);
                decoderFactory = new DefaultVideoDecoderFactory(eglBaseContext);
            } else {
                encoderFactory = new SoftwareVideoEncoderFactory();
                decoderFactory = new SoftwareVideoDecoderFactory();
            }

            factory = PeerConnectionFactory.builder()
                    .setOptions(new PeerConnectionFactory.Options())
                    .setVideoEncoderFactory(encoderFactory)
                    .setVideoDecoderFactory(decoderFactory)
                    .createPeerConnectionFactory();
            // Per the WebRTC API, this creates a helper thread named CaptureThread whose EGL
            // context is shared with the renderer's, so captured textures are usable by the GL
            // frame node.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBaseContext);

            videoCapturer = VideoCapturerFactory.createCameraCapturer(
                    VideoCapturerFactory.getCameraEnumerator(context, (cameraIndex, cameraName, frontFacing) -> frontFacing),
                    new CameraEventsHandlerAdapter() {
                        @Override
                        public void onFirstFrameAvailable() {
                            initResult.firstFrameAvailable();
                        }

                        @Override
                        public void onCameraClosed() {
                        }
                    });
            // The false argument marks the source as not a screencast.
            videoSource = factory.createVideoSource(false);
            videoCapturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
            localVideoTrack = factory.createVideoTrack("local", videoSource);
            localVideoTrack.setEnabled(true);
            localTrackModel = new VideoTrackModel(() -> {
            }, 0L, localVideoTrack);

            // local_track_model is the key that the renderer's local_track_texture frame reads its
            // model from, and grab_receiver is the key its grab port's supplier looks up.
            GLContext glContext = renderer.getGLContext();
            glContext.setAttribute("local_track_model", localTrackModel);
            // The grab port asks isNeedGrab whenever it could capture. success atomically takes
            // and clears the pending request, so each request receives at most one bitmap.
            glContext.setAttribute("grab_receiver", new GLGrabPort.BitmapReceiver() {
                @Override
                public boolean isNeedGrab() {
                    return grabTask.get() != null;
                }

                @Override
                public void success(Bitmap bitmap) {
                    GrabResult grabResult = grabTask.getAndSet(null);
                    if (grabResult != null)
                        grabResult.success(bitmap);
                }
            });
        } catch (Exception e) {
            // On any failure the caller gets error and capture is never started. Objects created
            // before the failure stay in their fields for destroy to release.
            initResult.error(e);
            return;
        }

        // Capture starts only after the capturer and the GL attributes are in place, and success
        // follows. firstFrameAvailable arrives separately, through the camera events handler.
        startCapture();
        initResult.success();
    }

    private Action.Target getTarget(float x, float y) {
        if (!renderer.isGLContext())
            return null;

        GLViewPortListener.ActionViewPort actionViewPort = GLViewPortListener.getActionViewPort(renderer.getGLContext(), x, y);
        if (actionViewPort == null)
            return null;

        String action = actionViewPort.action.toString();
        // Actions may carry a cell suffix. grab_cell_3 gives action grab and cell 3, because the
        // six characters of _cell_ are skipped, while a plain grab gets no cell id.
        int cellIdx = action.indexOf("_cell_");

        if (cellIdx >= 0) {
            Integer cellId = Integer.parseInt(action.substring(cellIdx + 6));
            return new Action.Target(x, y, action.substring(0, cellIdx), actionViewPort.viewPort, cellId);
        } else {
            return new Action.Target(x, y, actionViewPort.action, actionViewPort.viewPort, null);
        }
    }
}
