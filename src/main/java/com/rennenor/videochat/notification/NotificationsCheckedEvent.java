/*
 * Marker event that NotificationsController posts after a requested notification batch is
 * processed or fails.
 */
package com.rennenor.videochat.notification;

public class NotificationsCheckedEvent {
}
