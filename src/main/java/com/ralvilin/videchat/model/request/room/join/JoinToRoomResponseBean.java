/*
 * Reply to a room join that exposes the room, the participant and the combined RoomParticipantBean
 * as three separate fields. The filling constructor copies the room and the participant out of the
 * given bean into fields 1 and 2, then stores the bean itself in field 3. As a result, getRoom and
 * getParticipant never depend on field 3.
 */
package com.ralvilin.videchat.model.request.room.join;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.request.room.get.RoomParticipantBean;
import com.ralvilin.videchat.model.room.RoomBean;

public class JoinToRoomResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int VERSION_WITHOUT_FIELD_ROOM_PARTICIPANT = 1;
    /**
     * Works out to 1 + 1 = 2 and is passed as the last base constructor argument, where the other
     * beans here pass 1.
     */
    public static final int VERSION = VERSION_WITHOUT_FIELD_ROOM_PARTICIPANT + 1;

    public static final int FIELDS_COUNT = 3;

    public final static int FIELD_ROOM = 1;
    public final static int FIELD_PARTICIPANT = 2;
    public final static int FIELD_ROOM_PARTICIPANT = 3;

    public JoinToRoomResponseBean(RoomParticipantBean roomParticipant) {
        this();
        // roomParticipant must be non-null, since a null argument throws NullPointerException at
        // getRoom.
        setElement(FIELD_ROOM, roomParticipant.getRoom());
        setElement(FIELD_PARTICIPANT, roomParticipant.getParticipant());
        setElement(FIELD_ROOM_PARTICIPANT, roomParticipant);
    }

    public JoinToRoomResponseBean() {
        super(FIELDS_COUNT, 103, 115, VERSION);
    }

    public RoomBean getRoom() {
        return (RoomBean) getElement(FIELD_ROOM);
    }

    public ParticipantBean getParticipant() {
        return (ParticipantBean) getElement(FIELD_PARTICIPANT);
    }

    public RoomParticipantBean getRoomParticipantBean() {
        return (RoomParticipantBean) getElement(FIELD_ROOM_PARTICIPANT);
    }

}
