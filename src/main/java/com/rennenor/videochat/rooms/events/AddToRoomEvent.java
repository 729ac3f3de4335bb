/*
 * Immutable holder for the originating user id, the room id and the push data for an add-to-room
 * notification.
 */
package com.rennenor.videochat.rooms.events;

import com.ralvilin.videchat.model.push.PushDataBean;

public class AddToRoomEvent {

    public final Long userOriginatorId;
    public final Long roomId;
    public final PushDataBean pushDataBean;

    public AddToRoomEvent(Long userOriginatorId, Long roomId, PushDataBean pushDataBean) {
        this.userOriginatorId = userOriginatorId;
        this.roomId = roomId;
        this.pushDataBean = pushDataBean;
    }
}
