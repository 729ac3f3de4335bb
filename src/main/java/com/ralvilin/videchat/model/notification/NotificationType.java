/*
 * Numeric ids for notification kinds, 0 through 13, shared with NotificationName; some are byte
 * and some int, but all widen to int as switch labels.
 */
package com.ralvilin.videchat.model.notification;

public interface NotificationType {

    byte JOIN_CONTACT = 0;
    byte REQUEST_TO_PUSH_LOGS = 1;

    byte PROMO_TEXT = 2;
    byte CONNECTED_TO_ROOM = 3;
    byte FRIEND_ONLINE = 4;
    byte SILENT_CHECK = 5;
    byte PING_TO_ROOM = 6;
    int AVATAR_CONVERTED = 7;
    byte CONNECTED_TO_SLOT = 8;
    byte ADDED_TO_ROOM = 9;
    byte ADD_TO_ROOM = 10;
    byte GAME_STARTED = 11;
    int PIX_CONVERTED = 12;
    int ADD_STORY = 13;
}
