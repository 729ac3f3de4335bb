/*
 * Holds the reply to CheckUserBlockRequestBean as two lists of RoomBean, one in the
 * self-leave-rooms field and one in the block-user-leave-rooms field. Like
 * ConnectToRoomResponseBean, it has no constructor that fills it, so both lists are stored through
 * their setters after it is created.
 */
package com.ralvilin.videchat.model.request.block.check;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;
import com.ralvilin.videchat.model.room.RoomBean;

public class CheckUserBlockResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 2;
    public static final int FIELD_SELF_LEAVE_ROOMS = 1;
    public static final int FIELD_BLOCK_USER_LEAVE_ROOMS = 2;

    public CheckUserBlockResponseBean() {
        super(FIELDS_COUNT, 103, 174, 1);
    }

    public void setSelfLeaveRooms(PList<RoomBean> rooms){
        setElement(FIELD_SELF_LEAVE_ROOMS, rooms);
    }

    /**
     * This generic cast is unchecked: only the raw PList type is checked at runtime, so a list
     * with another element type fails only later, when one of its items is read.
     */
    public PList<RoomBean> getSelfLeaveRooms(){
        return (PList<RoomBean>)getElement(FIELD_SELF_LEAVE_ROOMS);
    }

    public void setBlockUserLeaveRooms(PList<RoomBean> rooms){
        setElement(FIELD_BLOCK_USER_LEAVE_ROOMS, rooms);
    }

    public PList<RoomBean> getBlockUserLeaveRooms(){
        return (PList<RoomBean>)getElement(FIELD_BLOCK_USER_LEAVE_ROOMS);
    }
}
