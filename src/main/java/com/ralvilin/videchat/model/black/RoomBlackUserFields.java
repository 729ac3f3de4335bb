/*
 * Slot numbers 1 to 5 for room black user beans and their key mapping.
 */
package com.ralvilin.videchat.model.black;

public interface RoomBlackUserFields {

    int FIELD_ID = 1;
    int FIELD_ROOM_ID = 2;
    int FIELD_BLACK_USER_ID = 3;
    int FIELD_CREATED = 4;
    int FIELD_USER_ID = 5;

    int FIELDS_COUNT = 5;
}
