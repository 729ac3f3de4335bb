/*
 * Request to create a room, carrying only the room name in element slot 1 and sent with VERSION,
 * which is 2. The name is read back with getElement. createResponseBean supplies the reply bean
 * that returns the room, the participant and a joined flag.
 */
package com.ralvilin.videchat.model.request.room.create;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class CreateRoomRequestBean extends CommandRequestBean {

    public static final int VERSION_WHEN_UNIQUE_LOGIN = 1;
    public static final int VERSION = 2;

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_ROOM_NAME = 1;


    public CreateRoomRequestBean() {
        super(AppVideoChatCommandRequests.CREATE_ROOM, FIELDS_COUNT, 112, VERSION);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new CreateRoomResponseBean();
    }

    public void setRoomName(String roomName) {
        setElement(FIELD_ROOM_NAME, roomName);
    }

    public String getRoomName() {
        return (String) getElement(FIELD_ROOM_NAME);
    }

}
