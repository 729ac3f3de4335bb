/*
 * Immutable request to publish a photo story in a room. It holds the image bytes, the analytics
 * source and the drawing and text flags, and StoriesController carries it through each upload
 * request so the final result can refer back to it.
 */
package com.rennenor.videochat.story;

import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

public class AddStoryEvent {

    public final BusinessAnalyticsTracker.StorySource source;
    public final Long roomId;
    public final byte[] photoContent;
    public final boolean isDrawing;
    public final boolean isText;

    public AddStoryEvent(BusinessAnalyticsTracker.StorySource source, Long roomId, byte[] photoContent, boolean isDrawing, boolean isText) {
        this.source = source;
        this.roomId = roomId;
        this.photoContent = photoContent;
        this.isDrawing = isDrawing;
        this.isText = isText;
    }

    @Override
    public String toString() {
        // Prints the photo only as its byte count, not its bytes.
        return "AddStoryEvent{" +
               ", source=" + source +
               ", isDrawing=" + isDrawing +
               ", isText=" + isText +
               ", photo size=" + photoContent.length +
               '}';
    }
}
