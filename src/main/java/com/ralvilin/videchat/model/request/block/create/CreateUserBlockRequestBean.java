/*
 * Builds a three-field CREATE_USER_BLOCK request holding the block user id, an int reason and a
 * room id, and pairs it with CreateUserBlockResponseBean for the reply.
 */
package com.ralvilin.videchat.model.request.block.create;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class CreateUserBlockRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 3;
    public static final int FIELD_BLOCK_USER_ID = 1;
    public static final int FIELD_REASON = 2;
    public static final int FIELD_ROOM_ID = 3;

    public CreateUserBlockRequestBean() {
        super(AppVideoChatCommandRequests.CREATE_USER_BLOCK, FIELDS_COUNT, 171, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new CreateUserBlockResponseBean();
    }

    public void setBlockUserId(Long userId){
        setElement(FIELD_BLOCK_USER_ID, userId);
    }

    public Long getBlockUserId(){
        return (Long)getElement(FIELD_BLOCK_USER_ID);
    }

    /**
     * The int is widened to long and boxed as Long so the getter's (Long) cast matches; for
     * example setReason(4) stores 4L and getReason returns 4.
     */
    public void setReason(int reason){
        setElement(FIELD_REASON, (long) reason);
    }

    /**
     * Unboxing a null element here throws NullPointerException, and a boxed type other than Long
     * raises ClassCastException.
     */
    public int getReason(){
        return (int)(long)(Long)getElement(FIELD_REASON);
    }

    public void setRoomId(Long roomId){
        setElement(FIELD_ROOM_ID, roomId);
    }

    /**
     * Reads through getElementSafe rather than getElement, the same split that
     * ConnectToRoomRequestBean uses for its IPv6 flag.
     */
    public Long getRoomId(){
        return (Long)getElementSafe(FIELD_ROOM_ID);
    }
}
