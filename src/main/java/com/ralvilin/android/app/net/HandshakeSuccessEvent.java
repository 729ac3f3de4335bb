/*
 * Carries the server time and user id from a successful handshake. In toString, a null user id
 * prints as "null".
 */
package com.ralvilin.android.app.net;

public class HandshakeSuccessEvent {

    public final long serverTime;
    public final Long userId;

    public HandshakeSuccessEvent(long serverTime, Long userId) {
        this.serverTime = serverTime;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return String.format("HandshakeSuccess:%d/%d", serverTime, userId);
    }
}
