/*
 * Moderation request naming a room, the user being moderated and a Boolean block flag. These are
 * stored at field indexes 1, 2 and 3 through matching setter and getter pairs, and FIELDS_COUNT is
 * 3, the highest of them. createResponseBean pairs it with a new, empty
 * ModerateParticipantResponseBean.
 */
package com.ralvilin.videchat.model.request.room.moderate;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class ModerateParticipantRequestBean extends CommandRequestBean {

    public final static int FIELDS_COUNT = 3;

    public static final int FIELD_ROOM_ID = 1;
    public static final int FIELD_MODERATED_USER_ID = 2;
    public static final int FIELD_BLOCK = 3;

    public ModerateParticipantRequestBean() {
        super(AppVideoChatCommandRequests.MODERATE_PARTICIPANT, FIELDS_COUNT, 177, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new ModerateParticipantResponseBean();
    }

    public void setRoomId(Long itemId) {
        setElement(FIELD_ROOM_ID, itemId);
    }

    public Long getRoomId() {
        return (Long) getElement(FIELD_ROOM_ID);
    }

    public void setModeratedUserId(Long userId) {
        setElement(FIELD_MODERATED_USER_ID, userId);
    }

    public Long getModeratedUserId() {
        return (Long) getElement(FIELD_MODERATED_USER_ID);
    }

    /**
     * The getters cast without checking, so each index must hold the type its setter takes or the
     * read throws ClassCastException.
     */
    public void setBlock(Boolean block) {
        setElement(FIELD_BLOCK, block);
    }

    public Boolean getBlock() {
        return (Boolean) getElement(FIELD_BLOCK);
    }

}
