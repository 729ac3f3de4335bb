/*
 * Reply to the enter-room request, declaring a single element slot but no field constants or
 * accessors of its own.
 */
package com.ralvilin.videchat.model.request.room.enter;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class EnterRoomResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public EnterRoomResponseBean() {
        super(FIELDS_COUNT, 103, 129, 1);
    }

}
