/*
 * Lock request with two fields, the room id at index 1 and a Boolean lock flag at index 2, each
 * with a setter and a casting getter. createResponseBean pairs it with a new LockRoomResponseBean,
 * which has no accessors.
 */
package com.ralvilin.videchat.model.request.room.lock;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class LockRoomRequestBean extends CommandRequestBean {

    public final static int FIELDS_COUNT = 2;

    public final static int FIELD_ROOM_ID = 1;
    public final static int FIELD_LOCK = 2;

    public LockRoomRequestBean() {
        super(AppVideoChatCommandRequests.LOCK_ROOM, FIELDS_COUNT, 150, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new LockRoomResponseBean();
    }

    public void setRoomId(Long roomId) {
        setElement(FIELD_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return (Long) getElement(FIELD_ROOM_ID);
    }

    /**
     * FIELDS_COUNT is 2 because this field's index, 2, is the highest one used.
     */
    public void setLock(Boolean lock) {
        setElement(FIELD_LOCK, lock);
    }

    public Boolean getLock() {
        return (Boolean) getElement(FIELD_LOCK);
    }

}
