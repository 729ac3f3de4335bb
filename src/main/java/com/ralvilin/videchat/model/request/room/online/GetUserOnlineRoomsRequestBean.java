/*
 * Online-rooms request that carries no values of its own, since it defines no field accessors.
 * createResponseBean returns a new, empty GetUserOnlineRoomsResponseBean.
 */
package com.ralvilin.videchat.model.request.room.online;

import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatCommandRequests;

public class GetUserOnlineRoomsRequestBean extends CommandRequestBean {

    public final static int FIELDS_COUNT = 1;

    public GetUserOnlineRoomsRequestBean() {
        super(AppVideoChatCommandRequests.GET_USER_ONLINE_ROOMS, FIELDS_COUNT, 122, 1);
    }

    @Override
    public CommandResponseBean createResponseBean() {
        return new GetUserOnlineRoomsResponseBean();
    }

}
