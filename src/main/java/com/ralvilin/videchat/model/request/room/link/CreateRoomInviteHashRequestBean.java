/*
 * Asks for an invite hash for the room whose Long id is stored at field index 1.
 * createResponseBean supplies a new, empty CreateRoomInviteHashResponseBean, whose getHash returns
 * a String.
 */
package com.ralvilin.videchat.model.request.room.link;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class CreateRoomInviteHashRequestBean extends CommandRequestBean {

    public final static int FIELDS_COUNT = 1;
    public static final int FIELD_ROOM_ID = 1;

    public CreateRoomInviteHashRequestBean() {
        super(AppVideoChatCommandRequests.CREATE_ROOM_INVITE_HASH, FIELDS_COUNT, 217, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new CreateRoomInviteHashResponseBean();
    }

    /**
     * setRoomId and getRoomId share FIELD_ROOM_ID, so both follow if that index changes.
     */
    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return (Long) getElement(FIELD_ROOM_ID);
    }

}
