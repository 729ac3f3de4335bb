/*
 * Maps each room field number to the string key used for that field outside the bean.
 * `RoomValidator` gets its keys from this class, including the `"name"` key it puts in errors from
 * `validateName`.
 */
package com.ralvilin.videchat.model.room;

import com.ralvilin.app.model.FieldKeys;

public class RoomFieldKeys extends FieldKeys implements RoomFields {

    public RoomFieldKeys() {
        super(RoomFields.FIELDS_COUNT);
    }

    @Override
    protected void setFieldKeys() {
        // The id is keyed `"room_id"`, not `"id"`, which is the same key `ScoreFieldKeys` uses for
        // a score's room reference.
        setKey(FIELD_ID, "room_id");
        setKey(FIELD_CREATED, "created");
        setKey(FIELD_UPDATED, "updated");
        setKey(FIELD_NAME, "name");
        setKey(FIELD_STATUS, "status");
        setKey(FIELD_OPTIONS, "options");
        setKey(FIELD_OWNER_ID, "owner_id");
        setKey(FIELD_CONFERENCE_SIZE, "conference_size");
    }
}
