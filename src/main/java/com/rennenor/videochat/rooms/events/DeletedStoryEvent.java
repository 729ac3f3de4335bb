/*
 * Immutable pair of a room id and the id of a deleted story in it.
 */
package com.rennenor.videochat.rooms.events;

public class DeletedStoryEvent {

    public final Long roomId;
    public final Long storyId;

    public DeletedStoryEvent(Long roomId, Long storyId) {
        this.roomId = roomId;
        this.storyId = storyId;
    }
}
