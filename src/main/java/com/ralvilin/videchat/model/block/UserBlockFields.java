/*
 * Slot numbers 1 to 4 for user block beans; FIELDS_COUNT equals the highest.
 */
package com.ralvilin.videchat.model.block;

public interface UserBlockFields {

    int FIELD_ID = 1;
    int FIELD_CREATED = 2;
    int FIELD_BLOCK_USER_ID = 3;
    int FIELD_USER_ID = 4;

    int FIELDS_COUNT = 4;
}
