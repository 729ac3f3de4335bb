/*
 * Client side of a connection. It has a fixed Type and a lifecycle State, and it can send requests
 * with or without a response listener and send responses to requests from the server. Connector
 * implements it through a state object per State value. ConnectingState leads to Handshake, and
 * Connected falls back to Connecting when the link is lost.
 */
package com.ralvilin.net.client;

import java.io.IOException;

public interface IConnector {

    public enum Type {
        Primary,
        Resource
    }
    public enum State {
        Disconnected,
        Connecting,
        Handshake,
        Connected,
        Disposed
    }

    public Type getType();
    public State getState();
    public void connect();
    public void disconnect();
    public void dispose();
    /**
     * In Connector this sends with a null listener, so the request is typed ClientAsynchRequest
     * and no response is tracked.
     */
    public Long sendAsyncRequest(Long commandId, Object data) throws IOException;
    public Long sendRequest(Long commandId, Object data, IResponseListener listener) throws IOException;
    /**
     * timeout is in milliseconds and is added to the registration time to form the response
     * deadline.
     */
    public Long sendRequest(Long commandId, Object data, IResponseListener listener, long timeout) throws IOException;
    public void sendResponse(Long requestId, Long commandId, Object data) throws IOException;
}
