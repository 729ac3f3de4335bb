/*
 * Immutable holder for the id of the room whose info should be refreshed.
 */
package com.rennenor.videochat.rooms.events;

public class RefreshRoomInfoEvent {

    public final Long roomId;

    public RefreshRoomInfoEvent(Long roomId) {
        this.roomId = roomId;
    }

}
