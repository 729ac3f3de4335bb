/*
 * Immutable pair of room id and user id naming which participant to look up.
 */
package com.rennenor.videochat.rooms.events;

public class GetParticipantInfoEvent {

    public final Long roomId;
    public final Long userId;

    public GetParticipantInfoEvent(Long roomId, Long userId) {
        this.roomId = roomId;
        this.userId = userId;
    }
}
