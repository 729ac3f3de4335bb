/*
 * Builds a three-field COMPLAINT command request holding the room id, the fault user id and an int
 * reason. createResponseBean returns a ComplaintResponseBean to receive the reply.
 */
package com.ralvilin.videchat.model.request.complaint;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class ComplaintRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 3;

    public static final int FIELD_ROOM_ID = 1;
    public static final int FIELD_FAULT_USER_ID = 2;
    public static final int FIELD_REASON = 3;

    public ComplaintRequestBean() {
        super(AppVideoChatCommandRequests.COMPLAINT, FIELDS_COUNT, 165, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new ComplaintResponseBean();
    }

    public void setRoomId(Long id){
        setElement(FIELD_ROOM_ID, id);
    }

    public Long getRoomId(){
        return (Long)getElement(FIELD_ROOM_ID);
    }

    public void setFaultUserId(Long id){
        setElement(FIELD_FAULT_USER_ID, id);
    }

    public Long getFaultUserId(){
        return (Long)getElement(FIELD_FAULT_USER_ID);
    }

    /**
     * Stores the reason widened to a Long, as CreateUserBlockRequestBean does. getReason unboxes
     * it and narrows it back, so setReason(2) round-trips to 2.
     */
    public void setReason(int reason){
        setElement(FIELD_REASON, (long) reason);
    }

    /**
     * Throws NullPointerException on unboxing if the reason field holds null.
     */
    public int getReason(){
        return (int)(long)(Long)getElement(FIELD_REASON);
    }

}
