/*
 * Slot numbers 1 to 4 for room alias beans; FIELDS_COUNT matches the highest slot.
 */
package com.ralvilin.videchat.model.alias;

public interface RoomAliasFields {

    int FIELD_ROOM_ID = 1;
    int FIELD_USER_ID = 2;
    int FIELD_CREATED = 3;
    int FIELD_ALIAS = 4;

    int FIELDS_COUNT = 4;
}
