/*
 * Immutable holder for the push data, the originating user's id and name, the room id and name,
 * and a participant count.
 */
package com.rennenor.videochat.rooms.events;

import com.ralvilin.videchat.model.push.PushDataBean;

public class ConnectToConferenceEvent {

    public final Long userOriginatorId;
    public final Long roomId;
    public final String userOriginatorName;
    public final String roomName;
    public final PushDataBean pushData;
    public final int participants;

    /**
     * The argument order differs from the field order: push data comes first, then the originator,
     * then the room, then the count.
     */
    public ConnectToConferenceEvent(PushDataBean pushData, Long userOriginatorId, String userOriginatorName,
            Long roomId, String roomName, int participants) {
        this.pushData = pushData;
        this.roomId = roomId;
        this.userOriginatorId = userOriginatorId;
        this.userOriginatorName = userOriginatorName;
        this.roomName = roomName;
        this.participants = participants;
    }
}
