/*
 * Message for the FRIEND_ONLINE_TO_CLIENT command that carries five slots: the rooms in common,
 * the online user's id, a push collapse key, the user's name and a PushDataBean. It extends
 * CommandBean rather than CommandRequestBean, so it defines no response bean. Each getter reads
 * through getElementSafe and casts the result to the field's type.
 */
package com.ralvilin.videchat.model.request.user;

import com.ralvilin.app.model.request.CommandBean;
import com.ralvilin.app.util.PList;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;
import com.ralvilin.videchat.model.push.PushDataBean;
import com.ralvilin.videchat.model.room.RoomBean;

public class FriendOnlineActionBean extends CommandBean {

    public static final int FIELD_COMMON_ROOMS = 1;

    public static final int FIELD_ONLINE_USER_ID = 2;

    public static final int FIELD_PUSH_COLLAPSE_KEY = 3;

    public static final int FIELD_ONLINE_USER_NAME = 4;

    public static final int FIELD_PUSH_DATA = 5;

    public static final int VERSION = 5;

    public static final int VERSION_WITHOUT_USER_NAME = 3;

    public static final int VERSION_WITHOUT_PUSH_DATA = 4;

    public static final int FIELDS_COUNT = 5;

    public FriendOnlineActionBean() {
        super(AppVideoChatCommandRequests.FRIEND_ONLINE_TO_CLIENT, FIELDS_COUNT, 10, VERSION);
    }

    public void setCommonRooms(PList<RoomBean> commonRooms) {
        setElement(FIELD_COMMON_ROOMS, commonRooms);
    }

    /**
     * The cast to PList<RoomBean> is unchecked, so a list holding other element types passes here
     * and fails only when one of its elements is read as a RoomBean.
     */
    public PList<RoomBean> getCommonRooms() {
        return (PList<RoomBean>) getElementSafe(FIELD_COMMON_ROOMS);
    }

    public void setOnlineUserId(Long onlineUserId) {
        setElement(FIELD_ONLINE_USER_ID, onlineUserId);
    }

    public Long getOnlineUserId() {
        return (Long) getElementSafe(FIELD_ONLINE_USER_ID);
    }

    public void setPushCollapseKey(String pushCollapseKey) {
        setElement(FIELD_PUSH_COLLAPSE_KEY, pushCollapseKey);
    }

    public String getPushCollapseKey() {
        return (String) getElementSafe(FIELD_PUSH_COLLAPSE_KEY);
    }

    public void setOnlineUserName(String onlineUserName) {
        setElement(FIELD_ONLINE_USER_NAME, onlineUserName);
    }

    public String getOnlineUserName() {
        return (String) getElementSafe(FIELD_ONLINE_USER_NAME);
    }

    public void setPushData(PushDataBean pushData) {
        setElement(FIELD_PUSH_DATA, pushData);
    }

    /**
     * A stored value of another type makes this cast throw ClassCastException, while a null passes
     * the cast and is returned as null.
     */
    public PushDataBean getPushData() {
        return (PushDataBean) getElementSafe(FIELD_PUSH_DATA);
    }

}
