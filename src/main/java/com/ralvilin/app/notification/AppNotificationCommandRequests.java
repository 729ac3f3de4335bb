/*
 * Defines the notification module's command ids as constants, each built from module number 8, a
 * command number and the version argument 1.
 */
package com.ralvilin.app.notification;

import com.ralvilin.app.model.request.CommandId;

public class AppNotificationCommandRequests extends CommandId {

    public static final CommandId NOTIFICATIONS_GET = new AppNotificationCommandRequests(1000, 1);
    public static final CommandId NOTIFICATION_CONFIRM = new AppNotificationCommandRequests(1001, 1);

    public static final CommandId NOTIFICATION_NEW = new AppNotificationCommandRequests(1010, 1);
    public static final CommandId NOTIFICATIONS_COUNT_SET = new AppNotificationCommandRequests(1011, 1);


    /**
     * Package-private, so only this package can create ids, and each one carries module number 8
     * alongside its command number.
     */
    AppNotificationCommandRequests(int commandId, int version) {
        super(AppNotificationModule.MODULE_NUM, commandId, version);
    }
}
