/*
 * Gives each room black user slot the key string the FieldKeys base stores for it, sizing the base
 * by FIELDS_COUNT. All five slots receive a key.
 */
package com.ralvilin.videchat.model.black;

import com.ralvilin.app.model.FieldKeys;

public class RoomBlackUserFieldKeys extends FieldKeys implements RoomBlackUserFields {

    public RoomBlackUserFieldKeys() {
        super(FIELDS_COUNT);
    }

    @Override
    protected void setFieldKeys() {
        // The id slot's key is black_id, not a plain id.
        setKey(FIELD_ID, "black_id");
        setKey(FIELD_ROOM_ID, "room_id");
        setKey(FIELD_BLACK_USER_ID, "black_user_id");
        setKey(FIELD_CREATED, "created");
        setKey(FIELD_USER_ID, "user_id");
    }
}
