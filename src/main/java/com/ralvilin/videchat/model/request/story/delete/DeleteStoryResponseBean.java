/*
 * Reply to DeleteStoryRequestBean whose only element holds a Long in slot 1, under FIELDS_ROOM_ID;
 * the one-argument constructor sets it after this() has built the empty bean.
 */
package com.ralvilin.videchat.model.request.story.delete;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class DeleteStoryResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_ROOM_ID = 1;

    public static final int FIELDS_COUNT = 1;

    public DeleteStoryResponseBean() {
        super(FIELDS_COUNT, 103, 208, 1);
    }

    public DeleteStoryResponseBean(Long roomId) {
        this();
        setRoomId(roomId);
    }

    public void setRoomId(Long roomId) {
        setElement(FIELDS_ROOM_ID, roomId);
    }

    public Long getRoomId() {
        return getElement(FIELDS_ROOM_ID);
    }
}
