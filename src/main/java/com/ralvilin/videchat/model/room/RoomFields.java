/*
 * Field numbers shared by `RoomBean`, `RoomFieldKeys` and `RoomValidator`. They run from 1 to 8,
 * and `FIELDS_COUNT` equals the highest number.
 */
package com.ralvilin.videchat.model.room;

public interface RoomFields {

    int FIELDS_COUNT = 8;

    int FIELD_ID = 1;
    int FIELD_CREATED = 2;
    int FIELD_UPDATED = 3;
    int FIELD_NAME = 4;
    int FIELD_STATUS = 5;
    int FIELD_OPTIONS = 6;
    int FIELD_OWNER_ID = 7;
    int FIELD_CONFERENCE_SIZE = 8;
}
