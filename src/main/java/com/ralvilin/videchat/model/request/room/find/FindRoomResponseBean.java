/*
 * Response bean for a room search that holds two fields: field 1 is a DistData wrapping a PList of
 * SearchBean, and field 2 is a room name string. The two-argument constructor fills both fields
 * after this() has set up the empty bean.
 */
package com.ralvilin.videchat.model.request.room.find;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class FindRoomResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry
{

    public static final int FIELDS_COUNT = 2;
    public static final int FIELD_ROOMS = 1;
    public static final int FIELD_ROOM_NAME_FOR_CREATE = 2;

    public FindRoomResponseBean(DistData<PList<SearchBean>> a_roomDistData, String a_roomNameForCreate) {
        this();
        setElement( FIELD_ROOMS, a_roomDistData );
        setElement( FIELD_ROOM_NAME_FOR_CREATE, a_roomNameForCreate );
    }

    public FindRoomResponseBean() {
        super( FIELDS_COUNT, 103, 111, 1 );
    }

    /**
     * The generic cast is unchecked, because erasure leaves only the DistData type checked at
     * runtime, so wrong list contents fail later, where elements are read.
     */
    public DistData<PList<SearchBean>> getRooms() {
        return (DistData<PList<SearchBean>>) getElement( FIELD_ROOMS );
    }

    public String getRoomNameForCreate() {
        return (String) getElement( FIELD_ROOM_NAME_FOR_CREATE );
    }

}
