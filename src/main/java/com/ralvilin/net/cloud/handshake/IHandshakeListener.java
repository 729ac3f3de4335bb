/*
 * Receives the outcome of a handshake through one callback per server result; success also gets a
 * property map keyed by the constants below.
 */
package com.ralvilin.net.cloud.handshake;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.transport.socket.ISocketAddress;

import java.util.Map;

public interface IHandshakeListener {

    String PROPERTY_SERVER_TIME = "serverTime";
    /**
     * Present only when the server sent a nonzero user id.
     */
    String PROPERTY_USER_ID = "userId";

    void success(IConnector connector, Map<String, Object> properties);

    void changeServer(IConnector connector, ISocketAddress[] newAddresses);

    void wrongAuthKey(IConnector connector);

    void appVersionClosed(IConnector connector);

    void unavailable(IConnector connector);

}
