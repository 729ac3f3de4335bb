/*
 * Request to enter an existing room given by its id, which is kept as a Long in element slot 1.
 * createResponseBean returns the reply bean, which declares one slot and has no accessors.
 */
package com.ralvilin.videchat.model.request.room.enter;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class EnterRoomRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_ROOM_ID = 1;

    public EnterRoomRequestBean() {
        super(AppVideoChatCommandRequests.ENTER_ROOM, FIELDS_COUNT, 128, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new EnterRoomResponseBean();
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return (Long) getElement(FIELD_ROOM_ID);
    }

}
