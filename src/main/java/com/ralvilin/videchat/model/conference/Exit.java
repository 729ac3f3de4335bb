package com.ralvilin.videchat.model.conference;

/**
 * Tells the client to leave the conference. Reason codes: 1 kicked by the owner, 2 replaced by
 * the owner, 3 blocked, 4 reviewed; any other code is an unknown reason.
 */
public class Exit {

    private int reason;

    private String messageKey;

    private String messageText;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }
}
