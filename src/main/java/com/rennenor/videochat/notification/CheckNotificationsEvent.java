/*
 * Marker event; NotificationsController answers it by requesting pending notifications from the
 * server.
 */
package com.rennenor.videochat.notification;

public class CheckNotificationsEvent {
}
