/*
 * Response paired with PingToRoomRequestBean; it declares one field slot but exposes no accessors,
 * so this class gives callers no readable data.
 */
package com.ralvilin.videchat.model.request.room.ping;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class PingToRoomResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public PingToRoomResponseBean() {
        super(FIELDS_COUNT,
              103,
              127,
              1);
    }

}
