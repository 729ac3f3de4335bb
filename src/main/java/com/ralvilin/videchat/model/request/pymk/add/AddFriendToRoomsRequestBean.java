/*
 * Describes a request that adds one friend, given by user id, to a list of rooms, with an optional
 * text saying how the add was made. The values sit in numbered element slots 1 to 3 of the base
 * command bean. Each typed setter and getter casts to and from one slot, and createResponseBean
 * supplies the matching reply bean.
 */
package com.ralvilin.videchat.model.request.pymk.add;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class AddFriendToRoomsRequestBean extends CommandRequestBean {

    public static final int VERSION_WITHOUT_METHOD = 1;
    public static final int VERSION = 2;

    public static final int FIELDS_COUNT = 3;
    public static final int FIELD_FRIEND_ID = 1;
    public static final int FIELD_ROOM_IDS = 2;
    public static final int FIELD_ADD_METHOD = 3;



    public AddFriendToRoomsRequestBean() {
        super(AppVideoChatCommandRequests.ADD_FRIEND_TO_ROOMS, FIELDS_COUNT, 163, VERSION);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new AddFriendToRoomsResponseBean();
    }



    public void setFriendId(Long userId) {
        setElement(FIELD_FRIEND_ID, userId);
    }

    public Long getFriendId() {
        return (Long) getElement(FIELD_FRIEND_ID);
    }

    public void setRoomIds(PList<CloudObjLong> recentRoomIds) {
        setElement(FIELD_ROOM_IDS, recentRoomIds);
    }

    public PList<CloudObjLong> getRoomIds() {
        return (PList<CloudObjLong>)getElement(FIELD_ROOM_IDS);
    }

    public void setAddMethod(String method){
        setElement(FIELD_ADD_METHOD, method);
    }

    public String getAddMethod(){
        // The add method is read with getElementSafe, while the friend id and room ids are read
        // with getElement.
        return (String)getElementSafe(FIELD_ADD_METHOD);
    }

}
