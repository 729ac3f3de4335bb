/*
 * Checked exception tagged with a MediaError naming the failed step. The constructors add a
 * wrapped cause, a message, or neither, and the tag is fixed once set.
 */
package com.rennenor.videochat.media;

public class MediaException extends Exception {

    private final MediaError mediaError;

    public MediaException(MediaError mediaError) {
        this.mediaError = mediaError;
    }

    public MediaException(MediaError mediaError, Exception e) {
        super(e);
        this.mediaError = mediaError;
    }

    public MediaException(MediaError mediaError, String message) {
        super(message);
        this.mediaError = mediaError;
    }

    public MediaError getMediaError() {
        return this.mediaError;
    }
}
