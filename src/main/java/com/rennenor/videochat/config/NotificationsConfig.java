/*
 * Holds the maximum delivery delay for each kind of notification, filled by Gson from JSON keys
 * that match the field names. Each value is stored as a whole number of seconds, and every getter
 * converts it to milliseconds with TimeUnit.SECONDS.toMillis, so a JSON value of 5 is returned as
 * 5000. A key missing from the JSON leaves its field at 0, and the getter then returns 0.
 */
package com.rennenor.videochat.config;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

public class NotificationsConfig {
    /**
     * The int seconds are widened to long before conversion, so even Integer.MAX_VALUE seconds
     * gives about 2.1 trillion ms without overflow.
     */
    @SerializedName("connectedToRoomMaxDeliveryDelay")
    private int connectedToRoomMaxDeliveryDelay;
    @SerializedName("friendOnlineMaxDeliveryDelay")
    private int friendOnlineMaxDeliveryDelay;
    @SerializedName("pingMaxDeliveryDelay")
    private int pingMaxDeliveryDelay;
    @SerializedName("messageMaxDeliveryDelay")
    private int messageMaxDeliveryDelay;
    @SerializedName("addedToRoomMaxDeliveryDelay")
    private int addedToRoomMaxDeliveryDelay;
    @SerializedName("addToRoomMaxDeliveryDelay")
    private int addToRoomMaxDeliveryDelay;
    @SerializedName("gameStartedMaxDeliveryDelay")
    private int gameStartedMaxDeliveryDelay;
    @SerializedName("addStoryMaxDeliveryDelay")
    private int addStoryMaxDeliveryDelay;

    /**
     * Gson uses this no-argument constructor to create the object, then sets the fields directly.
     */
    public NotificationsConfig() {
    }

    public long getConnectedToRoomMaxDeliveryDelay() {
        return TimeUnit.SECONDS.toMillis(connectedToRoomMaxDeliveryDelay);
    }

    public long getFriendOnlineMaxDeliveryDelay() {
        return TimeUnit.SECONDS.toMillis(friendOnlineMaxDeliveryDelay);
    }

    public long getPingMaxDeliveryDelay() {
        return TimeUnit.SECONDS.toMillis(pingMaxDeliveryDelay);
    }

    public long getMessageMaxDeliveryDelay() {
        return TimeUnit.SECONDS.toMillis(messageMaxDeliveryDelay);
    }

    public long getAddedToRoomMaxDeliveryDelay() {
        return TimeUnit.SECONDS.toMillis(addedToRoomMaxDeliveryDelay);
    }

    public long getAddToRoomMaxDeliveryDelay() {
        return TimeUnit.SECONDS.toMillis(addToRoomMaxDeliveryDelay);
    }

    public long getGameStartedMaxDeliveryDelay() {
        return TimeUnit.SECONDS.toMillis(gameStartedMaxDeliveryDelay);
    }

    public long getAddStoryMaxDeliveryDelay() {
        return TimeUnit.SECONDS.toMillis(addStoryMaxDeliveryDelay);
    }
}
