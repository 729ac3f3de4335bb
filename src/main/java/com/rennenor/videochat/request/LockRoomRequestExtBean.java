/*
 * Adds two client-side values to the lock-room request: a multi-selection flag and a room action
 * type from BusinessAnalyticsTracker. Each has a plain getter and setter and sits alongside the
 * base bean's fields.
 */
package com.rennenor.videochat.request;

import com.ralvilin.videchat.model.request.room.lock.LockRoomRequestBean;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;

public class LockRoomRequestExtBean extends LockRoomRequestBean {

    /**
     * Defaults to false, and roomActionType to null, until the setters are called.
     */
    private boolean multiSelection;
    private BusinessAnalyticsTracker.RoomActionType roomActionType;

    public boolean isMultiSelection() {
        return multiSelection;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }

    public BusinessAnalyticsTracker.RoomActionType getRoomActionType() {
        return roomActionType;
    }

    public void setRoomActionType(BusinessAnalyticsTracker.RoomActionType roomActionType) {
        this.roomActionType = roomActionType;
    }
}
