/*
 * A per-user notification count record made of three Long elements at the NotificationsCountFields
 * indices, registered under NOTIFICATIONS_COUNT_NUM in module 8.
 */
package com.ralvilin.app.notification.model.notification;

import com.ralvilin.app.notification.AppNotificationBeanRegistry;
import com.ralvilin.app.notification.AppNotificationModule;
import com.ralvilin.app.util.Bean;

public class NotificationsCountBean extends Bean implements NotificationsCountFields{

    public NotificationsCountBean() {
        super(FIELDS_COUNT, AppNotificationModule.MODULE_NUM, AppNotificationBeanRegistry.NOTIFICATIONS_COUNT_NUM, 1);
    }

    public void setUserId(Long userId) {
        setElement(FIELD_USER_ID, userId);
    }

    public Long getUserId() {
        return (Long) getElement(FIELD_USER_ID);
    }

    /**
     * Unlike SetNotificationsCountRequestBean, which carries only a count, this bean ties the
     * count to a user id.
     */
    public void setCount(Long count) {
        setElement(FIELD_NOTIFICATIONS_COUNT, count);
    }

    public Long getCount() {
        return (Long) getElement(FIELD_NOTIFICATIONS_COUNT);
    }

    /**
     * Stored as a Long like the other two elements, and the getter casts it back with no
     * conversion.
     */
    public void setUpdatedByClient(Long updatedByClient) {
        setElement(FIELD_UPDATED_BY_CLIENT, updatedByClient);
    }

    public Long getUpdatedByClient() {
        return (Long) getElement(FIELD_UPDATED_BY_CLIENT);
    }
}
