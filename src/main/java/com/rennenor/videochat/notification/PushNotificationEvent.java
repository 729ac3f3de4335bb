/*
 * Holds a push payload as string key-value pairs, keeping the map it was given.
 */
package com.rennenor.videochat.notification;

import java.util.Map;

public class PushNotificationEvent {
    public final Map<String, String> data;

    public PushNotificationEvent(final Map<String, String> data) {
        this.data = data;
    }
}
