/*
 * Supplies the server endpoint, millisecond timeouts, read buffer size and poll sleep time used by
 * the socket layer.
 */
package com.ralvilin.net.transport.socket;

public interface ISocketLayerConfig {
    ISocketAddress getServerEndpoint();

    long getSocketConnectingTimeout();

    long getSocketWriteTimeout();

    int getSocketBufferSize();

    long getSocketReadSleepTime();

}
