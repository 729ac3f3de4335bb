/*
 * Receives server requests in two forms: one needs no reply, and the other gets a callback whose
 * sendResponse sends the reply and may throw IOException.
 */
package com.ralvilin.net.client.util;

import java.io.IOException;

public interface IRequestListener {

    void receiveAsyncRequest(final Long commandId, final Object data);

    void receiveRequest(final Long commandId, final Object data, final IResponseCallback callback);

    public interface IResponseCallback {

        void sendResponse(Object data) throws IOException;

    }
}
