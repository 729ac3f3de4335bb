/*
 * Names the media setup or signalling step that failed, carried by MediaException so callers can
 * tell which step it was.
 */
package com.rennenor.videochat.media;

public enum MediaError {

    initializeAndroidGlobals,

    createPeerConnectionFactory,

    createVideoCapturer,

    createVideoSource,

    createPeerConnection,

    createLocalMediaStream,

    setRemoteDescription,

    createAnswer,

    setLocalDescription,

    updateRemoteDescription

}
