/*
 * One entry of a GET_USER_ROOMS reply list: it pairs a RoomBean (field 1) with a ParticipantBean
 * (field 2) and a RoomStateBean (field 4). Field 3 is reserved under FIELD_STATE_DEPRECATED and
 * has no accessors.
 */
package com.ralvilin.videchat.model.request.room.get;

import com.ralvilin.app.util.Bean;
import com.ralvilin.videchat.model.participant.ParticipantBean;
import com.ralvilin.videchat.model.room.RoomBean;

public class RoomParticipantBean extends Bean {

    public static final int FIELDS_COUNT = 4;
    public static final int FIELD_ROOM = 1;
    public static final int FIELD_PARTICIPANT = 2;
    /**
     * Keeping index 3 lets FIELD_ROOM_STATE stay at 4, which matches FIELDS_COUNT.
     */
    public static final int FIELD_STATE_DEPRECATED = 3;
    public static final int FIELD_ROOM_STATE = 4;

    public RoomParticipantBean()
    {
        super( FIELDS_COUNT, 103, 4, 2 );
    }

    public void setRoom( RoomBean a_room )
    {
        setElement( FIELD_ROOM, a_room );
    }

    public RoomBean getRoom()
    {
        return (RoomBean) getElement( FIELD_ROOM );
    }

    public void setParticipant( ParticipantBean a_participant )
    {
        setElement( FIELD_PARTICIPANT, a_participant );
    }

    public ParticipantBean getParticipant()
    {
        return (ParticipantBean) getElement( FIELD_PARTICIPANT );
    }

    public void setRoomState( RoomStateBean a_state )
    {
        setElement( FIELD_ROOM_STATE, a_state );
    }

    /**
     * Room state is read with getElementSafe, while room and participant use getElement;
     * SearchBean splits its fields the same way.
     */
    public RoomStateBean getRoomState()
    {
        return (RoomStateBean) getElementSafe( FIELD_ROOM_STATE );
    }

}
