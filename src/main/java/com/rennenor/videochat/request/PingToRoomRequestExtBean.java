/*
 * Adds three client-side values to the ping-to-room request: whether friends were selected, a
 * friends count and a message position from BusinessAnalyticsTracker. Each is held in a field with
 * a plain getter and setter.
 */
package com.rennenor.videochat.request;

import com.ralvilin.videchat.model.request.room.ping.PingToRoomRequestBean;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

public class PingToRoomRequestExtBean extends PingToRoomRequestBean {
    private boolean friendsSelected;
    /**
     * Defaults to 0 and is not checked against friendsSelected, so callers set both themselves.
     */
    private int friendsCount;
    private BusinessAnalyticsTracker.MessagePosition messagePosition;

    public boolean isFriendsSelected() {
        return friendsSelected;
    }

    public void setFriendsSelected(boolean friendsSelected) {
        this.friendsSelected = friendsSelected;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public BusinessAnalyticsTracker.MessagePosition getMessagePosition() {
        return messagePosition;
    }

    public void setMessagePosition(BusinessAnalyticsTracker.MessagePosition messagePosition) {
        this.messagePosition = messagePosition;
    }
}
