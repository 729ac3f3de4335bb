/*
 * Element indices 1 to 3 for NotificationsCountBean; FIELDS_COUNT matches the last index.
 */
package com.ralvilin.app.notification.model.notification;

public interface NotificationsCountFields {
    int FIELDS_COUNT = 3;
    int FIELD_USER_ID = 1;
    int FIELD_NOTIFICATIONS_COUNT = 2;
    int FIELD_UPDATED_BY_CLIENT = 3;
}
