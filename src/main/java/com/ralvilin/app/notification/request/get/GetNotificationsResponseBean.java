/*
 * The reply that carries the fetched notifications as a PList of NotificationBean in element 1.
 */
package com.ralvilin.app.notification.request.get;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.notification.AppNotificationBeanRegistry;
import com.ralvilin.app.notification.AppNotificationModule;
import com.ralvilin.app.notification.model.notification.NotificationBean;
import com.ralvilin.app.util.PList;

public class GetNotificationsResponseBean extends CommandResponseBean implements AppNotificationBeanRegistry{
    public static final int FIELD_NOTIFICATIONS = 1;

    public static final int FIELDS_COUNT = 1;

    public GetNotificationsResponseBean() {
        super(FIELDS_COUNT, AppNotificationModule.MODULE_NUM,
                AppNotificationBeanRegistry.NOTIFICATIONS_GET_RES_NUM, 1);
    }

    /**
     * Calls this() first, so the base bean is built with its field count before element 1 is
     * written.
     */
    public GetNotificationsResponseBean(PList<NotificationBean> notifications){
        this();
        setNotifications(notifications);
    }

    public void setNotifications(PList<NotificationBean> notifications) {
        setElement(FIELD_NOTIFICATIONS, notifications);
    }

    /**
     * An unchecked cast: because of generic erasure the item type is not checked here, so a list
     * holding other beans fails only when an item is read as a NotificationBean.
     */
    public PList<NotificationBean> getNotifications() {
        return (PList<NotificationBean>) getElement(FIELD_NOTIFICATIONS);
    }
}
