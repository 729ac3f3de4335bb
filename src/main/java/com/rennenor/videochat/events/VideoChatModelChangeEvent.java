/*
 * Bus message carrying the IVideoChatModel instance so subscribers can read the changed model.
 */
package com.rennenor.videochat.events;

import com.rennenor.videochat.model.IVideoChatModel;

public class VideoChatModelChangeEvent {

    public final IVideoChatModel model;

    public VideoChatModelChangeEvent(final IVideoChatModel model) {
        this.model = model;
    }
}
