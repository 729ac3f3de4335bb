/*
 * Immutable holder for a room id and the LeaveRoomReason for leaving that room.
 */
package com.rennenor.videochat.rooms.events;

import com.ralvilin.videchat.model.request.room.LeaveRoomReason;

public class NeedExitFromRoomEvent {

    public final Long roomId;
    public final LeaveRoomReason leaveReason;

    public NeedExitFromRoomEvent(Long roomId, LeaveRoomReason leaveReason) {
        this.roomId = roomId;
        this.leaveReason = leaveReason;
    }
}
