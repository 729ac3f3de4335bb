/*
 * Leave request carrying only the room id at field index 1; createResponseBean returns a new
 * LeaveRoomResponseBean, which defines no accessors of its own.
 */
package com.ralvilin.videchat.model.request.room.leave;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class LeaveRoomRequestBean extends CommandRequestBean {

    public final static int FIELDS_COUNT = 1;
    public static final int FIELD_ROOM_ID = 1;

    public LeaveRoomRequestBean() {
        super(AppVideoChatCommandRequests.LEAVE_ROOM, FIELDS_COUNT, 118, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new LeaveRoomResponseBean();
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        // Returns the Long stored by setRoomId; any other type at index 1 makes the cast throw.
        return (Long) getElement(FIELD_ROOM_ID);
    }

}
