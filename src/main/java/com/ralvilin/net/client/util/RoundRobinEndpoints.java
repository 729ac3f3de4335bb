/*
 * Hands out server endpoints in turn: the index is incremented before use, so with three endpoints
 * successive calls return positions 1, 2, 0, 1 and so on.
 */
package com.ralvilin.net.client.util;

import com.ralvilin.net.transport.socket.ISocketAddress;

public class RoundRobinEndpoints {

    private volatile ISocketAddress[] endpoints;
    private volatile int index;

    public RoundRobinEndpoints(ISocketAddress[] endpoints) {
        this.endpoints = endpoints;
    }

    public ISocketAddress getNextEndpoint() {
        // Reading the array once keeps the length and the element from the same array if
        // setEndpoints swaps it meanwhile; an empty array makes the modulo throw
        // ArithmeticException.
        ISocketAddress[] endpoints = this.endpoints;
        return endpoints[++index % endpoints.length];
    }

    public void setEndpoints(ISocketAddress[] endpoints) {
        this.endpoints = endpoints;
    }
}
