/*
 * Builds a two-field CONNECT_TO_ROOM request holding the room id and an IPv6 flag, and names
 * ConnectToRoomResponseBean as the type of the reply.
 */
package com.ralvilin.videchat.model.request.conference.connect;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class ConnectToRoomRequestBean extends CommandRequestBean {

    public static final int FIELDS_COUNT = 2;
    public static final int FIELD_ROOM_ID = 1;
    public static final int FIELD_IPV6 = 2;

    public ConnectToRoomRequestBean() {
        super(AppVideoChatCommandRequests.CONNECT_TO_ROOM, FIELDS_COUNT, 120, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new ConnectToRoomResponseBean();
    }

    public void setRoomId(Long id){
        setElement(FIELD_ROOM_ID, id);
    }

    public Long getRoomId(){
        return (Long)getElement(FIELD_ROOM_ID);
    }

    /**
     * Takes a boxed Boolean, so null can be stored here as well as true or false.
     */
    public void setIPv6(Boolean ipv6){
        setElement(FIELD_IPV6, ipv6);
    }

    /**
     * Uses getElementSafe, whereas the room id uses getElement. The return type is boxed, so a
     * caller that unboxes a null result to boolean gets NullPointerException.
     */
    public Boolean getIPv6(){
        return (Boolean)getElementSafe(FIELD_IPV6);
    }
}
