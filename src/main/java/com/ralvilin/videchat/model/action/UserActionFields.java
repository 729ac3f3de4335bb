/*
 * Slot numbers for user action beans, starting at 1; FIELDS_COUNT equals the highest slot, 6.
 */
package com.ralvilin.videchat.model.action;

public interface UserActionFields {

    int FIELD_ID = 1;
    int FIELD_USER_ID = 2;
    int FIELD_TIME = 3;
    int FIELD_TYPE = 4;
    int FIELD_REFERENCE1_ID = 5;
    int FIELD_REFERENCE2_ID = 6;

    int FIELDS_COUNT = 6;
}
