/*
 * The reply to a notification count update. It reserves one field with no accessors and takes
 * NOTIFICATIONS_COUNT_SET_RES_NUM from the registry interface it implements.
 */
package com.ralvilin.app.notification.request.set;

import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.notification.AppNotificationBeanRegistry;
import com.ralvilin.app.notification.AppNotificationModule;

public class SetNotificationsCountResponseBean extends CommandResponseBean implements AppNotificationBeanRegistry{
    public static final int FIELDS_COUNT = 1;

    public SetNotificationsCountResponseBean() {
        super(FIELDS_COUNT, AppNotificationModule.MODULE_NUM, NOTIFICATIONS_COUNT_SET_RES_NUM, 1);
    }
}
