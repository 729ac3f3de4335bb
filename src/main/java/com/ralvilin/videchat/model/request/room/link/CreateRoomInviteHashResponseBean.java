/*
 * Reply carrying the invite hash as a String at field index 1. The hash is either set by the
 * one-argument constructor or left unset by the no-argument one.
 */
package com.ralvilin.videchat.model.request.room.link;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.videchat.model.AppVideoChatBeanRegistry;

public class CreateRoomInviteHashResponseBean extends CommandResponseBean implements AppVideoChatBeanRegistry {

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_HASH = 1;

    public CreateRoomInviteHashResponseBean(String hash) {
        this();
        setElement(FIELD_HASH, hash);
    }

    public CreateRoomInviteHashResponseBean() {
        super(FIELDS_COUNT, 103, 218, 1);
    }

    public String getHash() {
        return (String) getElement(FIELD_HASH);
    }

}
