/*
 * Reply to room creation holding three element slots: the created RoomBean, a ParticipantBean and
 * a joined flag. The three-argument constructor fills all of them at once. The no-argument form
 * leaves them unset, and each getter casts its slot back.
 */
package com.ralvilin.videchat.model.request.room.create;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.room.RoomBean;

public class CreateRoomResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 3;
    public static final int FIELD_ROOM = 1;
    public static final int FIELD_PARTICIPANT = 2;
    public static final int FIELD_JOINED = 3;

    /**
     * Calls this() first so the superclass is set up with three slots before the room, participant
     * and flag are stored; the boolean is autoboxed to Boolean.
     */
    public CreateRoomResponseBean(RoomBean room, ParticipantBean participant, boolean joined) {
        this();
        setElement(FIELD_ROOM, room);
        setElement(FIELD_PARTICIPANT, participant);
        setElement(FIELD_JOINED, joined);
    }

    public CreateRoomResponseBean() {
        super(FIELDS_COUNT, 103, 113, 1);
    }

    public RoomBean getRoom() {
        return (RoomBean) getElement(FIELD_ROOM);
    }

    public ParticipantBean getParticipant() {
        return (ParticipantBean) getElement(FIELD_PARTICIPANT);
    }

    /**
     * Returns the boxed Boolean cast from the slot rather than a primitive boolean.
     */
    public Boolean isJoined() {
        return (Boolean) getElement(FIELD_JOINED);
    }

}
