/*
 * Reply to the add-friend-to-rooms request, with a single reserved element slot and no accessors;
 * the request's createResponseBean creates it.
 */
package com.ralvilin.videchat.model.request.pymk.add;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class AddFriendToRoomsResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_RESERVED = 1;



    public AddFriendToRoomsResponseBean() {
        super(FIELDS_COUNT, 103, 164, 1);
    }

}
