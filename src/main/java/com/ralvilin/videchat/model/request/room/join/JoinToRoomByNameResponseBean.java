/*
 * Reply to a join-by-name request, holding one RoomParticipantBean at field index 1. The
 * no-argument constructor builds an empty reply, and the one-argument constructor chains to it
 * before storing the participant.
 */
package com.ralvilin.videchat.model.request.room.join;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;

public class JoinToRoomByNameResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_ROOM_PARTICIPANT = 1;

    public JoinToRoomByNameResponseBean(RoomParticipantBean bean) {
        // Calling this() first keeps the base constructor arguments in one place for both
        // constructors.
        this();
        setElement(FIELD_ROOM_PARTICIPANT, bean);
    }

    public JoinToRoomByNameResponseBean() {
        super(FIELDS_COUNT, 103, 125, 1);
    }

    public RoomParticipantBean getRoomParticipant() {
        return (RoomParticipantBean) getElement(FIELD_ROOM_PARTICIPANT);
    }

}
