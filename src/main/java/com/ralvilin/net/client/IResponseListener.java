/*
 * Outcome callbacks for one request. ConnectedState removes the record before it calls back, so
 * each request gets at most one of them.
 */
package com.ralvilin.net.client;

public interface IResponseListener {
    void responseReceived(Long requestId, Long commandId, Object response);

    void errorReceived(Long requestId, Long commandId, Object data);

    void timeout(Long requestId, Long commandId, long sentTime);
}
