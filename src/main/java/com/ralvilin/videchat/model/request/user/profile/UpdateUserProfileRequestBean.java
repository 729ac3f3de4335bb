/*
 * Builds the UPDATE_USER_PROFILE command request at VERSION 2, with a user name in slot 1 and a
 * connected room id in slot 2, and answers with an UpdateUserProfileResponseBean.
 */
package com.ralvilin.videchat.model.request.user.profile;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class UpdateUserProfileRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 2;

    /**
     * Field numbering starts at 1, and FIELDS_COUNT equals the highest field number.
     */
    public static final int FIELD_USER_NAME = 1;

    public static final int FIELD_CONNECTED_ROOM_ID = 2;

    public static final int VERSION = 2;

    public UpdateUserProfileRequestBean() {
        super(AppVideoChatCommandRequests.UPDATE_USER_PROFILE, FIELDS_COUNT, 142, VERSION);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new UpdateUserProfileResponseBean();
    }

    public void setUserName(String userName) {
        setElement(FIELD_USER_NAME, userName);
    }

    public String getUserName() {
        return getElement(FIELD_USER_NAME);
    }

    public void setConnectedRoomId(Long connectedRoomId) {
        setElement(FIELD_CONNECTED_ROOM_ID, connectedRoomId);
    }

    /**
     * Unlike getUserName, slot 2 is read through getElementSafe and cast to Long; a null result
     * passes the cast unchanged.
     */
    public Long getConnectedRoomId() {
        return (Long) getElementSafe(FIELD_CONNECTED_ROOM_ID);
    }
}
