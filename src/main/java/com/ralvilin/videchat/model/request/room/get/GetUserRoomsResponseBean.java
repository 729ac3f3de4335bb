/*
 * Response bean for GET_USER_ROOMS with one field, the rooms as a DistData wrapping a PList of
 * RoomParticipantBean, which the one-argument constructor fills after this() prepares the empty
 * bean.
 */
package com.ralvilin.videchat.model.request.room.get;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class GetUserRoomsResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_ROOMS = 1;

    public GetUserRoomsResponseBean( DistData<PList<RoomParticipantBean>> a_rooms ) {
        this();
        setElement( FIELD_ROOMS, a_rooms );
    }

    public GetUserRoomsResponseBean() {
        super( FIELDS_COUNT, 103, 117, 1 );
    }

    /**
     * The generic cast is unchecked, and only the DistData type is verified at runtime.
     */
    public DistData<PList<RoomParticipantBean>> getRooms() {
        return (DistData<PList<RoomParticipantBean>>) getElement( FIELD_ROOMS );
    }
}
