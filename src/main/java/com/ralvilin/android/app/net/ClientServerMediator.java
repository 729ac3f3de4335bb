/*
 * Sends command requests to the server's primary connector from one dedicated handler thread and
 * turns every outcome into a CommandResponseBean passed to a callback. Requests come either
 * through sendRequest with a caller's callback or as bus events; for bus events the response is
 * posted back on the bus in background, where receive logs it. The inner waiter follows network
 * events. Once the network is marked as needing a wait, the next NetworkAvailableEvent queues a
 * WAIT message. That message blocks the handler thread until the connector reports Connected or a
 * configured timeout passes, so SEND messages queued behind it are held until then.
 */
package com.ralvilin.android.app.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.model.request.CommandRequestBean;
import com.ralvilin.app.model.request.CommandResponseBean;
import com.ralvilin.app.util.AppError;
import com.ralvilin.cloud.objs.CloudObjAtom;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;
import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IResponseListener;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;

@Singleton
public class ClientServerMediator {

    public interface ResponseCallback {
        void handleResponse(CommandResponseBean response);
    }

    private static final String TAG = LogUtils.makeLogTag("ClientServerMediator");

    /**
     * Message codes for the handler: SEND carries a request/callback pair, and WAIT blocks until
     * connection.
     */
    private static final int SEND = 1;
    private static final int WAIT = 2;
    private final AppBus appBus;
    private Handler handler;
    private final NetworkModuleConfig config;
    private final ServerController serverController;
    /**
     * Used for requests that arrive from the bus. The response is reposted in background, which
     * also routes it to receive below for logging.
     */
    private final ResponseCallback appBusCallback = new ResponseCallback() {
        @Override
        public void handleResponse(CommandResponseBean response) {
            appBus.postOverBackground(response);
        }
    };
    private final ConnectionWaiterTask connectionWaiter;

    @Inject
    public ClientServerMediator(AppBus appBus, NetworkModuleConfig config, ServerController serverController) {
        this.appBus = appBus;
        appBus.register(this);
        this.config = config;
        this.serverController = serverController;
        this.connectionWaiter = new ConnectionWaiterTask();
        // The waiter gets its own bus registration because its handle methods live on the inner
        // class, not on the mediator.
        appBus.register(connectionWaiter);
        HandlerThread handlerThread = new HandlerThread("ClientServerMediatorHandler");
        handlerThread.start();
        // One looper thread processes messages in order, so a WAIT ahead of SEND messages delays
        // them.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SEND:
                        Pair<CommandRequestBean, ResponseCallback> pair = (Pair<CommandRequestBean, ResponseCallback>) msg.obj;
                        handleRequestCommand(pair);
                        break;
                    case WAIT:
                        connectionWaiter.waitAvailability();
                        break;
                }
            }
        };
    }

    /**
     * Every path hands the callback a response with the request attached. A server reply is used
     * as is, a server error supplies its AppError, a timeout gives unavailable "timeout", and an
     * exception while sending gives unavailable "no_connection".
     */
    private void handleRequestCommand(Pair<CommandRequestBean, ResponseCallback> pair) {
        final CommandRequestBean request = pair.first;
        final ResponseCallback callback = pair.second;
        // This stays null if sending throws, so the error log then shows null for the id.
        Long id = null;
        try {
            id = serverController.getClientFacade().getPrimaryConnector().sendRequest(request.getCommandId().getCommandId(), request, new IResponseListener() {
                @Override
                public void responseReceived(Long requestId, Long responseId, Object rsp) {
                    CommandResponseBean response = (CommandResponseBean) rsp;
                    response.setRequest(request);
                    callback.handleResponse(response);
                }

                @Override
                public void errorReceived(Long requestId, Long responseId, Object error) {
                    CommandResponseBean response = request.createResponseBean();
                    response.setRequest(request);
                    response.setAppError((AppError) error);
                    callback.handleResponse(response);
                }

                @Override
                public void timeout(Long requestId, Long responseId, long timeoutValue) {
                    CommandResponseBean response = request.createResponseBean();
                    response.setRequest(request);
                    response.setAppError(new AppError(ErrorExt.Type.unavailable, new CloudObjAtom("timeout")));
                    callback.handleResponse(response);
                }
            });
            LOGD(TAG, ">>> " + id + " / " + request.getClass() + " : " + request);
        } catch (Exception e) {
            LOGE(TAG, "error while sending : " + id + " / " + request.getClass() + " : " + request);
            CommandResponseBean response = request.createResponseBean();
            response.setRequest(request);
            response.setAppError(new AppError(ErrorExt.Type.unavailable, new CloudObjAtom("no_connection")));
            callback.handleResponse(response);
        }
    }

    /**
     * Returns at once. The pair is queued and sent later on the handler thread, in call order.
     */
    public void sendRequest(CommandRequestBean request, ResponseCallback callback) {
        this.handler.obtainMessage(SEND, new Pair<>(request, callback)).sendToTarget();
    }

    @BusSubscribe
    public void handle(CommandRequestBean request) {
        sendRequest(request, this.appBusCallback);
    }

    @BusSubscribe
    public void receive(CommandResponseBean response) {
        CommandRequestBean request = response.getRequest();
        if (response.isError()) {
            LOGE(TAG, "<<< error [" + response.getAppError() + "] response @ " + request.getClass() + " : " + request);
        } else {
            LOGD(TAG, "<<< " + response.getClass() + " : " + response);
        }
    }

    private class ConnectionWaiterTask {

        /**
         * Starts true, so the first NetworkAvailableEvent leads to a wait for the connection.
         */
        private boolean needWait = true;

        void waitAvailability() {
            synchronized (this) {
                if (needWait) {
                    LOGD(TAG, "waiting primary connection ...");
                    try {
                        // The wait ends on timeout or when the Connected handler below calls
                        // notifyAll.
                        this.wait(config.getClientServerMediatorWaitTimeout());
                    } catch (InterruptedException ignore) {
                    }
                }
                // Cleared whether the wait timed out or was woken, so later NetworkAvailableEvents
                // queue no WAIT until a NetworkDownEvent sets the flag again.
                needWait = false;
                LOGD(TAG, "stop waiting primary connection");
            }
        }

        @BusSubscribe
        public void handle(NetworkDownEvent e) {
            synchronized (this) {
                needWait = true;
            }
        }

        @BusSubscribe
        public void handle(NetworkAvailableEvent e) {
            synchronized (this) {
                if (needWait) {
                    // Runs on the bus thread, so the blocking wait happens on the handler thread
                    // instead.
                    handler.obtainMessage(WAIT, this).sendToTarget();
                }
            }
        }

        @BusSubscribe
        public void handle(PrimaryConnectorStateChangedEvent e) {
            synchronized (this) {
                // If Connected arrives before the queued WAIT runs, the flag is already false and
                // waitAvailability returns without waiting.
                if (needWait && e.connectorState == IConnector.State.Connected) {
                    LOGD(TAG, "touch stop waiting primary connection");
                    needWait = false;
                    this.notifyAll();
                }
            }
        }
    }
}
