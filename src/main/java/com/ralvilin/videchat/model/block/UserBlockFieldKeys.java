/*
 * Gives every user block slot its key string for the FieldKeys base. Keys are set in an order that
 * differs from slot numbering.
 */
package com.ralvilin.videchat.model.block;

import com.ralvilin.app.model.FieldKeys;

public class UserBlockFieldKeys extends FieldKeys implements UserBlockFields {

    public UserBlockFieldKeys() {
        super(FIELDS_COUNT);
    }

    @Override
    protected void setFieldKeys() {
        // The id slot's key is block_id; the other keys match their field names.
        setKey(FIELD_ID, "block_id");
        setKey(FIELD_CREATED, "created");
        setKey(FIELD_BLOCK_USER_ID, "block_user_id");
        setKey(FIELD_USER_ID, "user_id");
    }
}
