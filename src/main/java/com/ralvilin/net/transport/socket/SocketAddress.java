/*
 * Holds an endpoint either as raw IP bytes or as a hostname, with a port; each constructor sets
 * exactly one of the two and leaves the other null. The static factories parse packed 6-byte
 * records (4 IPv4 bytes, then a big-endian port) into such addresses.
 */
package com.ralvilin.net.transport.socket;

import com.ralvilin.util.Bits;

import java.util.Arrays;

public class SocketAddress implements ISocketAddress {

    public static ISocketAddress[] createSocketAddresses(byte[] data) {
        // Each record is 6 bytes, so 12 bytes of input give 2 addresses.
        ISocketAddress[] res = new ISocketAddress[data.length / 6];
        // One scratch buffer is reused for every record, which works because createSocketAddress
        // copies the IP bytes into a new array.
        byte[] addrData = new byte[6];
        for (int i = 0; i < data.length; i += 6) {
            System.arraycopy(data, i, addrData, 0, 6);
            res[i / 6] = createSocketAddress(addrData);
        }
        return res;
    }

    // 4 bytes of IPv4 address followed by a 2-byte big-endian port
    public static ISocketAddress createSocketAddress(byte[] addr) {
        byte[] ip = new byte[]{addr[0], addr[1], addr[2], addr[3]};
        // E.g. port bytes 0x1F, 0x90 give 31 * 256 + 144 = 8080.
        int port = (int) Bits.get(addr, 4, 2);
        return new SocketAddress(ip, port);
    }

    private final byte[] ip;
    private final String hostname;
    private final int port;

    public SocketAddress(String hostname, int port) {
        this.ip = null;
        this.hostname = hostname;
        this.port = port;
    }

    public SocketAddress(byte[] ip, int port) {
        this.ip = ip;
        this.hostname = null;
        this.port = port;
    }

    @Override
    public byte[] getIp() {
        return ip;
    }

    @Override
    public String getHostname() {
        return hostname;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        // The IP form is shown when present; otherwise the hostname is shown.
        if (this.ip != null) {
            return Arrays.toString(this.ip) + ":" + this.port;
        }
        return this.hostname + ":" + this.port;

    }
}
