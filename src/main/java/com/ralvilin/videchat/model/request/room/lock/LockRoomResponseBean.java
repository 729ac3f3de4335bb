/*
 * Reply to a lock request that adds no accessors and only fixes the base constructor arguments,
 * declaring one field.
 */
package com.ralvilin.videchat.model.request.room.lock;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class LockRoomResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;

    public LockRoomResponseBean() {
        super(FIELDS_COUNT, 103, 151, 1);
    }

}
