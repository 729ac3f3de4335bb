/*
 * Maps a numeric notification id from NotificationType to a short text name, with "Unknown" as the
 * fallback; the private constructor keeps the class static-only.
 */
package com.ralvilin.videchat.model.notification;

public final class NotificationName implements NotificationType {

    private NotificationName() {}

    /**
     * Ids without a case, such as 8 or -1, reach default. Some names differ from their constant,
     * e.g. REQUEST_TO_PUSH_LOGS returns "RequestToLog".
     */
    public static String getNotificationName(int msgId) {
        switch (msgId) {
            case JOIN_CONTACT:
                return "JoinContact";
            case REQUEST_TO_PUSH_LOGS:
                return "RequestToLog";
            case PROMO_TEXT:
                return "PromoText";
            case CONNECTED_TO_ROOM:
                return "ConnectToRoom";
            case FRIEND_ONLINE:
                return "Online";
            case SILENT_CHECK:
                return "SilentCheck";
            case PING_TO_ROOM:
                return "PingToRoom";
            case AVATAR_CONVERTED:
                return "AvatarConverted";
            case ADDED_TO_ROOM:
                return "AddedToRoom";
            case ADD_TO_ROOM:
                return "AddToRoom";
            case GAME_STARTED:
                return "GameStarted";
            case PIX_CONVERTED:
                return "PixConverted";
            case ADD_STORY:
                return "AddStory";

            default: return "Unknown";
        }
    }
}
