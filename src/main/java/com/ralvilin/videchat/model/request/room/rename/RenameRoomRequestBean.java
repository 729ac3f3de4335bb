/*
 * Request for the RENAME_ROOM command, holding the target room id in field 1 and the new name in
 * field 2; createResponseBean yields an empty RenameRoomResponseBean. Both getters read through
 * getElement and cast, so each returns whatever was stored under that index.
 */
package com.ralvilin.videchat.model.request.room.rename;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class RenameRoomRequestBean extends CommandRequestBean {

    public static final int FIELD_ROOM_ID = 1;
    public static final int FIELD_ROOM_NAME = 2;

    public static final int FIELDS_COUNT = 2;

    public RenameRoomRequestBean() {
        super(AppVideoChatCommandRequests.RENAME_ROOM,
            FIELDS_COUNT,
            219,
            1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new RenameRoomResponseBean();
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return (Long)getElement(FIELD_ROOM_ID);
    }

    /**
     * No check for an empty or null name is made here.
     */
    public void setRoomName(String roomName) {
        setElement(FIELD_ROOM_NAME, roomName);
    }

    public String getRoomName() {
        return (String)getElement(FIELD_ROOM_NAME);
    }
}
