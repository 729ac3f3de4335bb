/*
 * Response listener that ignores responses, errors and timeouts; having no state, it can be shared
 * through SINGLETON.
 */
package com.ralvilin.net.client.util;

import com.ralvilin.net.client.IResponseListener;

public final class ResponseListenerAdapter implements IResponseListener {

    public static final IResponseListener SINGLETON = new ResponseListenerAdapter();

    @Override
    public void responseReceived(Long requestId, Long commandId, Object data) {
    }

    @Override
    public void errorReceived(Long requestId, Long commandId, Object data) {
    }

    @Override
    public void timeout(Long requestId, Long commandId, long sentTime) {
    }
}
