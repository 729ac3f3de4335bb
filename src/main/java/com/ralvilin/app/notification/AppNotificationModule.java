/*
 * Holds the notification module's number, 8, which this module's beans and command ids pass on.
 */
package com.ralvilin.app.notification;

public interface AppNotificationModule {
    int MODULE_NUM = 8;
}
