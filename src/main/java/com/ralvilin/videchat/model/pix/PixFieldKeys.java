/*
 * Gives the pix field indices their text keys; the id is keyed as "pix_id", and FIELD_MEDIA_TYPE
 * gets no key here.
 */
package com.ralvilin.videchat.model.pix;

import com.ralvilin.app.model.FieldKeys;

public class PixFieldKeys extends FieldKeys implements PixFields {

    public PixFieldKeys() {
        super(FIELDS_COUNT);
    }

    @Override
    protected void setFieldKeys() {
        setKey(FIELD_ID, "pix_id");
        setKey(FIELD_USER_ID, "user_id");
        setKey(FIELD_CREATED, "created");
        setKey(FIELD_STATUS, "status");
    }
}
