/*
 * Reply that holds a single DistData of PList of RoomStateBean at field index 1, stored by the
 * one-argument constructor and returned by getRoomStates.
 */
package com.ralvilin.videchat.model.request.room.online;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.request.room.get.RoomStateBean;

public class GetUserOnlineRoomsResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_STATE_LIST = 1;

    public GetUserOnlineRoomsResponseBean(DistData<PList<RoomStateBean>> roomStateList) {
        this();
        setElement(FIELD_STATE_LIST, roomStateList);
    }

    public GetUserOnlineRoomsResponseBean() {
        super(FIELDS_COUNT, 103, 123, 1);
    }

    public DistData<PList<RoomStateBean>> getRoomStates() {
        // The cast is unchecked: at runtime only the DistData type is checked, so a wrongly typed
        // element inside fails only later, when it is read.
        return (DistData<PList<RoomStateBean>>) getElement(FIELD_STATE_LIST);
    }

}
