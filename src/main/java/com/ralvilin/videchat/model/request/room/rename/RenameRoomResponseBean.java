/*
 * Response to RenameRoomRequestBean with a single declared field slot and no accessors, so this
 * class gives callers no readable data.
 */
package com.ralvilin.videchat.model.request.room.rename;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class RenameRoomResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public RenameRoomResponseBean() {
        super(FIELDS_COUNT,
            103,
            220,
            1);
    }

}
