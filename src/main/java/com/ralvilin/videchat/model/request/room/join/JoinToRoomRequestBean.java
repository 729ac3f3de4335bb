/*
 * Join request that names the room by a Long id kept at field index 1; createResponseBean pairs it
 * with a new, empty JoinToRoomResponseBean.
 */
package com.ralvilin.videchat.model.request.room.join;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class JoinToRoomRequestBean extends CommandRequestBean {

    public final static int FIELDS_COUNT = 1;
    public static final int FIELD_ROOM_ID = 1;

    public JoinToRoomRequestBean() {
        super(AppVideoChatCommandRequests.JOIN_TO_ROOM, FIELDS_COUNT, 114, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new JoinToRoomResponseBean();
    }

    /**
     * The parameter is named itemId, but the value goes under FIELD_ROOM_ID and is read back by
     * getRoomId.
     */
    public void setRoomId(Long itemId) {
        setElement(FIELD_ROOM_ID, itemId);
    }

    public Long getRoomId() {
        return (Long) getElement(FIELD_ROOM_ID);
    }

}
