/*
 * WebRTC sink that holds at most one retained pending frame for the renderer, which reads it with
 * getPendingFrame and must then call releasePendingFrame. It also owns an optional ImageModel that
 * is disposed together with the model.
 */
package com.rennenor.videochat.ui.room.composite;

import java.util.concurrent.atomic.AtomicReference;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

public class VideoTrackModel implements VideoSink {

    private final long trackId;
    private final AtomicReference<VideoFrame> pendingFrame = new AtomicReference<>();
    private Listener listener;
    private VideoTrack videoTrack;

    private GLTextureImage.ImageModel image;

    public VideoTrackModel(Listener listener, VideoTrack videoTrack) {
        // Uses 0 as the track id.
        this(listener, 0, videoTrack);
    }

    public VideoTrackModel(Listener listener, long trackId, VideoTrack videoTrack) {
        this.trackId = trackId;
        this.listener = listener;
        this.videoTrack = videoTrack;
        // Exceptions from a track that is already disposed are swallowed, so construction still
        // succeeds.
        try {
            videoTrack.setEnabled(true);
            this.videoTrack.addSink(this);
        } catch (Exception e) {
            //track was disposed
        }
    }

    public long getTrackId() {
        return trackId;
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        // Only the first frame is kept. Later frames are dropped until releasePendingFrame clears
        // the slot, and the listener is notified once per stored frame. The frame is retained so
        // it stays valid after onFrame returns.
        if (pendingFrame.compareAndSet(null, videoFrame)) {
            videoFrame.retain();
            listener.newPendingFrame();
        }
    }

    public VideoFrame getPendingFrame() {
        return pendingFrame.get();
    }

    public void releasePendingFrame() {
        VideoFrame curFrame = pendingFrame.get();
        if (curFrame != null) {
            // Balances the retain in onFrame before the slot is cleared.
            curFrame.release();
        }
        pendingFrame.set(null);
    }

    public GLTextureImage.ImageModel getImage() {
        return image;
    }

    public void setImage(GLTextureImage.ImageModel image) {
        this.image = image;
    }

    public void disposeImage() {
        if (image != null) {
            image.dispose();
            image = null;
        }
    }

    /**
     * The sink is removed first so no new frame arrives, and only then is the pending frame
     * released and the image disposed.
     */
    public void dispose() {
        try {
            videoTrack.removeSink(this);
        } catch (Exception e) {
            //track was disposed
        }
        releasePendingFrame();
        videoTrack = null;
        disposeImage();
    }

    public interface Listener {
        void newPendingFrame();
    }

}
