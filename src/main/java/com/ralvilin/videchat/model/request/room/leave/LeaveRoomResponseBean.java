/*
 * Reply to a leave request with no accessors of its own; it only fixes the base constructor
 * arguments and declares one field.
 */
package com.ralvilin.videchat.model.request.room.leave;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class LeaveRoomResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public LeaveRoomResponseBean() {
        super(FIELDS_COUNT, 103, 119, 1);
    }

}
