/*
 * Describes a connection endpoint as IP bytes or a hostname, plus a port.
 */
package com.ralvilin.net.transport.socket;

public interface ISocketAddress {
    byte[] getIp();

    String getHostname();

    int getPort();

}
