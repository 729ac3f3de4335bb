/*
 * Request bean for the FIND_ROOM command: a caller puts a room-name pattern in field 1 and a room
 * mask in field 2, and createResponseBean supplies the FindRoomResponseBean that the reply is read
 * into.
 */
package com.ralvilin.videchat.model.request.room.find;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class FindRoomRequestBean extends CommandRequestBean
{
    /**
     * Field indices start at 1, so FIELDS_COUNT equals the highest index, FIELD_ROOM_MASK.
     */
    public static final int FIELDS_COUNT = 2;
    public static final int FIELD_ROOM_NAME_PATTERN = 1;
    public static final int FIELD_ROOM_MASK = 2;

    public FindRoomRequestBean()
    {
        super( AppVideoChatCommandRequests.FIND_ROOM, FIELDS_COUNT, 110, 1 );
    }

    /**
     * Pairs this request with FindRoomResponseBean and returns a new, empty instance on each call.
     */
    @Override
    public CommandResponseBean createResponseBean() { return new FindRoomResponseBean(); }

    public void setRoomNamePattern( String a_roomNamePattern )
    {
        setElement( FIELD_ROOM_NAME_PATTERN, a_roomNamePattern );
    }

    public String getRoomNamePattern()
    {
        return (String) getElement( FIELD_ROOM_NAME_PATTERN );
    }

    public void setRoomMask( long a_mask ) {
        setElement( FIELD_ROOM_MASK, a_mask );
    }

    public Long getRoomMask() {
        return (Long) getElementSafe( FIELD_ROOM_MASK );
    }
}
