/*
 * The reply to a notification confirm request. It reserves one field but has no accessors, and it
 * takes its number from the registry interface it implements.
 */
package com.ralvilin.app.notification.request.confirm;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.notification.AppNotificationBeanRegistry;
import com.ralvilin.app.notification.AppNotificationModule;

public class NotificationConfirmResponseBean extends CommandResponseBean implements AppNotificationBeanRegistry{
    public static final int FIELDS_COUNT = 1;

    public NotificationConfirmResponseBean() {
        super(FIELDS_COUNT, AppNotificationModule.MODULE_NUM, NOTIFICATION_CONFIRM_RES_NUM, 1);
    }
}
