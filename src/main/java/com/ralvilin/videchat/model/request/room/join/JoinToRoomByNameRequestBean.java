/*
 * Join-by-name request whose only value is a room name at field index 1, written by setRoomName
 * and read by getRoomName; createResponseBean returns a new, empty JoinToRoomByNameResponseBean as
 * the matching reply.
 */
package com.ralvilin.videchat.model.request.room.join;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class JoinToRoomByNameRequestBean extends CommandRequestBean {

    public final static int FIELDS_COUNT = 1;
    public static final int FIELD_ROOM_NAME = 1;

    public JoinToRoomByNameRequestBean() {
        super(AppVideoChatCommandRequests.JOIN_TO_ROOM_BY_NAME, FIELDS_COUNT, 124, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new JoinToRoomByNameResponseBean();
    }

    public void setRoomName(String roomName) {
        setElement(FIELD_ROOM_NAME, roomName);
    }

    public String getRoomName() {
        // The cast throws ClassCastException if a non-String value was stored at index 1.
        return (String) getElement(FIELD_ROOM_NAME);
    }

}
