/*
 * Sends resource read and write requests through a connector, with two command ids fixed at
 * construction. Each call packs its arguments into an Object array in a fixed order, passes the
 * listener on to sendRequest and returns the id that sendRequest returns.
 */
package com.ralvilin.net.client.resource;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IResponseListener;

import java.io.IOException;

public class ResourceModule {

    private final IConnector connector;
    private final Long commandIdForGet;
    private final Long commandIdForPut;

    public ResourceModule(IConnector connector, Long commandIdForGet, Long commandIdForPut) {
        this.connector = connector;
        this.commandIdForGet = commandIdForGet;
        this.commandIdForPut = commandIdForPut;
    }

    // Get -----------------------------------------------------------------------------
    public Long getResource(String name, String type, long offset, long bytes, IResponseListener listener) throws IOException {
        // Payload order is name, type, offset, bytes; offset and bytes are boxed to Long, so the
        // receiver reads four elements in this order.
        return connector.sendRequest(commandIdForGet, new Object[]{name, type, offset, bytes}, listener);
    }

    // PUT ----------------------------------------------------------------------------
    public Long putResource(String name, long offset, byte[] bytes, IResponseListener listener) throws IOException {
        // Payload order is name, offset, data; the byte array is passed on as it is, with no copy
        // made here.
        return connector.sendRequest(commandIdForPut, new Object[]{name, offset, bytes}, listener);
    }

}
