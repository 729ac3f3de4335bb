/*
 * Wraps one NotificationBean under the NOTIFICATION_NEW command. It extends CommandBean, not
 * CommandRequestBean, and defines no createResponseBean, so unlike the other notification requests
 * it has no paired response type.
 */
package com.ralvilin.app.notification.request.notify;

import com.ralvilin.app.model.request.CommandBean;
import com.ralvilin.app.notification.AppNotificationBeanRegistry;
import com.ralvilin.app.notification.AppNotificationCommandRequests;
import com.ralvilin.app.notification.model.notification.NotificationBean;

public class NewNotificationRequestBean extends CommandBean implements AppNotificationBeanRegistry{

    public static final int FIELDS_COUNT = 1;
    public static final int FIELD_NOTIFICATION = 1;

    public NewNotificationRequestBean() {
        super(AppNotificationCommandRequests.NOTIFICATION_NEW, FIELDS_COUNT, NOTIFICATION_NEW_NUM, 1);
    }

    /**
     * Calls this() before storing the notification, so the command id and field count are set
     * first.
     */
    public NewNotificationRequestBean(NotificationBean notification){
        this();
        setNotification(notification);
    }

    public void setNotification(NotificationBean notification) {
        setElement(FIELD_NOTIFICATION, notification);
    }

    public NotificationBean getNotification() {
        return (NotificationBean) getElement(FIELD_NOTIFICATION);
    }
}
