/*
 * Immutable holder for the originating user id, the room id and the push data for a room ping.
 */
package com.rennenor.videochat.rooms.events;

import com.ralvilin.videchat.model.push.PushDataBean;

public class PingToRoomEvent {

    public final Long userOriginatorId;
    public final Long roomId;
    public final PushDataBean pushDataBean;

    public PingToRoomEvent(Long userOriginatorId, Long roomId, PushDataBean pushDataBean) {
        this.userOriginatorId = userOriginatorId;
        this.roomId = roomId;
        this.pushDataBean = pushDataBean;
    }
}
