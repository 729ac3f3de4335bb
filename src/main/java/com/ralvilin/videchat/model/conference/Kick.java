package com.ralvilin.videchat.model.conference;

import java.util.List;

/**
 * Payload of kickParticipants: the users to remove and a reason code, as in Exit.
 */
public class Kick {

    private int reason;

    private List<Long> userIds;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
