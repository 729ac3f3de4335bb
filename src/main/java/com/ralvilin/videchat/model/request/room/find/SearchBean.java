/*
 * One search hit, pairing a RoomBean in field 1 with its RoomStateBean in field 3; field 2 is
 * reserved under FIELD_STATE_DEPRECATED and has no accessors.
 */
package com.ralvilin.videchat.model.request.room.find;

import com.ralvilin.app.util.Bean;
import com.ralvilin.videchat.model.request.room.get.RoomStateBean;
import com.ralvilin.videchat.model.room.RoomBean;

public class SearchBean extends Bean {

    public static final int FIELDS_COUNT = 3;
    public static final int FIELD_ROOM = 1;
    /**
     * Keeping index 2 lets FIELD_ROOM_STATE stay at 3, and FIELDS_COUNT of 3 still counts the
     * reserved slot.
     */
    public static final int FIELD_STATE_DEPRECATED = 2;
    public static final int FIELD_ROOM_STATE = 3;


    public SearchBean() {
        super( FIELDS_COUNT, 103, 6, 2 );
    }
    public void setRoom( RoomBean a_room )
    {
        setElement( FIELD_ROOM, a_room );
    }

    public RoomBean getRoom()
    {
        return (RoomBean) getElement( FIELD_ROOM );
    }

    public void setState( RoomStateBean a_state )
    {
        setElement( FIELD_ROOM_STATE, a_state );
    }

    public RoomStateBean getState()
    {
        return (RoomStateBean) getElementSafe( FIELD_ROOM_STATE );
    }

}
