/*
 * Element indices 1 through 9 for NotificationBean; FIELDS_COUNT equals the highest index, so a
 * new field needs both a new index and a larger count.
 */
package com.ralvilin.app.notification.model.notification;

public interface NotificationFields {
    int FIELDS_COUNT = 9;
    int FIELD_ID = 1;
    int FIELD_USER_ID = 2;
    int FIELD_CREATED = 3;
    int FIELD_TYPE = 4;
    int FIELD_REFERENCE1_ID = 5;
    int FIELD_REFERENCE2_ID = 6;
    int FIELD_DATA = 7;
    int FIELD_USER_ORIGINATOR_ID = 8;
    int FIELD_REFERENCE1_BEAN = 9;
}
