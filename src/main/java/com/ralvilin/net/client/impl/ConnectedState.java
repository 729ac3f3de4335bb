/*
 * Behaviour of a Connector while it is connected. It sends commands and records a listener per
 * ClientRequest, keyed by request id. It sends each incoming command to a response handler, the
 * connector listener, or the system command handler. Its manageState loop runs on the manager
 * thread, expiring overdue requests and watching for silence until it returns the next state.
 * responseListeners is shared between the manager thread and callers of sendCommand and
 * commandReceived, and its own monitor guards it. dataProcessingTime is volatile.
 */
package com.ralvilin.net.client.impl;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IResponseListener;
import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.command.CommandType;
import com.ralvilin.net.transport.socket.ISocketAddress;
import com.ralvilin.net.transport.socket.SocketAddress;
import com.ralvilin.util.Bits;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class ConnectedState extends ConnectorState {

    /**
     * Pending requests by request id. An entry leaves on response, error response, expiry, or exit
     * from this state.
     */
    private final Map<Long, ListenerRecord> responseListeners = new HashMap<Long, ListenerRecord>();
    /**
     * Time of the last received command. A negative value means a probe has been sent for the
     * current silence.
     */
    private volatile long dataProcessingTime = System.currentTimeMillis();

    /**
     * Example: registered at 1000 with timeout 30000 gives deadline 31000. The first check after
     * 31000 expires it.
     */
    private class ListenerRecord {
        final Long cid;
        final long registered;
        final long deadline;
        final IResponseListener listener;

        ListenerRecord(Long cid, IResponseListener listener, long timeout) {
            this.cid = cid;
            this.registered = System.currentTimeMillis();
            this.deadline = registered + timeout;
            this.listener = listener;
        }
    }

    public ConnectedState(Connector connector) {
        super(IConnector.State.Connected, connector);
    }

    @Override
    ConnectorState manageState() {
        ConnectorState state;
        // Each pass checks deadlines, then liveness, then waits up to the sleep time. A non-null
        // state from waitChangeState ends the loop.
        while(true) {
            checkResponseListeners();
            if (!isLiveTransport()) {
                connector.listener.errorConnection(connector, new IOException("server not respond"));
                state = new ConnectingState(connector);
                break;
            }
            state = waitChangeState(connector.config.getCheckResponseListenersSleepTime());
            if (state != null) break;
        }
        // Before leaving for a requested or a reconnecting state, every pending request gets a
        // timeout callback, so no listener waits forever.
        synchronized (responseListeners) {
            notifyAboutTimeout(responseListeners);
            responseListeners.clear();
        }
        return state;
    }

    @Override
    void connect() {
        // no op
    }

    @Override
    void disconnect() {
        // An explicit disconnect posts DisconnectedState. A lost transport, in disconnected below,
        // posts ConnectingState instead, so the connector reconnects.
        notifyChangeState(new DisconnectedState(connector));
    }

    @Override
    void disconnected() {
        notifyChangeState(new ConnectingState(connector));
    }

    @Override
    void sendCommand(Command command, IResponseListener listener, long timeout) throws IOException {
        connector.transport.sendPacket(command);
        if (command.getType() == CommandType.ClientRequest && listener != null) {
            synchronized (responseListeners) {
                responseListeners.put(command.getRequestId(),
                        new ListenerRecord(command.getCommandId(), listener, timeout));
            }
        }
    }

    @Override
    void commandReceived(Command command) {
        // Any incoming command counts as activity. The write also clears a negative probe marker,
        // so a later silence can send a new probe.
        dataProcessingTime = System.currentTimeMillis();
        switch (command.getType()) {
            case ServerResponse:
                handleResponseCommand(command);
                return;
            case ServerErrorResponse:
                handleErrorResponseCommand(command);
                return;
            case ServerRequest:
                connector.listener.receiveRequest(connector, command);
                return;
            case System:
                handleSystemCommand(command);
                return;
            // Types meant for the client to send, which the server should never send here, end up
            // in this branch and are reported as internal errors.
            default:
                connector.listener.errorInternal(connector, new IllegalStateException(
                        "Connector " + connector.type + " receive wrong type command: " + command
                ));
        }
    }

    private void handleSystemCommand(Command command) {
        // Id 2 carries server endpoints as bytes, which are reported before a reconnect through
        // ConnectingState. Id 13 only reports closed. Other ids are ignored. A reply with id 1 to
        // our own probe falls to default, but commandReceived has already refreshed
        // dataProcessingTime.
        switch (command.getCommandId().intValue()) {
            case 2:
                ISocketAddress[] addresses = SocketAddress.createSocketAddresses((byte[])command.getData());
                connector.listener.setServerEndpoints(connector, addresses);
                notifyChangeState(new ConnectingState(connector));
                break;
            case 0:
                // the request is answered with system command 1 carrying the same data
                try {
                    connector.sendSystemCommand(command.getRequestId(), 1L, command.getData());
                } catch (IOException e) {
                    connector.listener.errorConnection(connector, e);
                }
                break;
            case 13:
                connector.listener.closed(connector);
                break;
            default:
                break;
        }
    }

    /**
     * Removal happens under the lock and the callback runs outside it. An exception from the
     * listener is reported, and receivedResponse fires afterwards in either case.
     */
    void handleResponseCommand(Command command) {
        ListenerRecord record;
        synchronized (responseListeners) {
            record = responseListeners.remove(command.getRequestId());
        }
        if (record == null) {
            connector.listener.receivedPhantomResponse(connector, command);
            return;
        }
        try {
            record.listener.responseReceived(command.getRequestId(), command.getCommandId(), command.getData());
        } catch (Throwable t) {
            connector.listener.errorListener(connector, command.getCommandId(), t);
        }
        connector.listener.receivedResponse(connector, record.registered, command);
    }

    /**
     * Mirrors handleResponseCommand for error replies, with errorReceived and
     * receivedResponseError.
     */
    void handleErrorResponseCommand(Command command) {
        Long requestId = command.getRequestId();
        Long commandId = command.getCommandId();
        Object data = command.getData();
        ListenerRecord record;
        synchronized (responseListeners) {
            record = responseListeners.remove(requestId);
        }
        if (record == null) {
            connector.listener.receivedPhantomResponseError(connector, requestId, commandId, data);
            return;
        }
        try {
            record.listener.errorReceived(requestId, commandId, data);
        } catch (Throwable t) {
            connector.listener.errorListener(connector, commandId, t);
        }
        connector.listener.receivedResponseError(connector, record.registered, requestId, commandId, data);
    }

    /**
     * When called from manageState this runs with the map's lock held, so other threads
     * registering or resolving requests wait until these callbacks return.
     */
    private void notifyAboutTimeout(Map<Long, ListenerRecord> records) {
        for (Map.Entry<Long, ListenerRecord> entry : records.entrySet()) {
            notifyAboutTimeout(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The listener gets the registration time as sentTime. Its exception does not stop the
     * detectedResponseTimeout event.
     */
    private void notifyAboutTimeout(Long requestId, ListenerRecord record) {
        Long commandId = record.cid;
        try {
            record.listener.timeout(requestId, commandId, record.registered);
        } catch (Throwable t) {
            connector.listener.errorListener(connector, commandId, t);
        }
        connector.listener.detectedResponseTimeout(connector, record.registered, requestId, commandId);
    }

    private void checkResponseListeners() {
        // Quick check done without the lock. A request registered meanwhile is examined on the
        // next pass.
        if (responseListeners.isEmpty()) return;
        // Expired entries are collected and removed under the lock, then notified after it is
        // released, so callbacks do not hold the map.
        Map<Long, ListenerRecord> expired = new HashMap<Long, ListenerRecord>();
        synchronized (responseListeners) {
            for (Map.Entry<Long, ListenerRecord> entry : responseListeners.entrySet()) {
                ListenerRecord record = entry.getValue();
                // Strictly greater, so a request is still pending at exactly its deadline.
                if (System.currentTimeMillis() > record.deadline) {
                    expired.put(entry.getKey(), record);
                }
            }
            for (Long requestId : expired.keySet()) {
                responseListeners.remove(requestId);
            }
        }
        notifyAboutTimeout(expired);
    }

    /**
     * Example with timeout 20000: last receipt at 100000 and now 125000 give delay 25000. That
     * negates the value to -100000, sends a probe and returns true. At 141000 the delay is 41000,
     * over 40000, so this returns false. Math.abs keeps the delay right while the marker is
     * negative.
     */
    private boolean isLiveTransport() {
        final long now = System.currentTimeMillis();
        long delay = now - Math.abs(dataProcessingTime);
        long dataProcessingTimeout = connector.config.getDataProcessingTimeout();
        if (delay > 2*dataProcessingTimeout) {
            return false;
        }
        // a negative timestamp marks that a probe has already been sent
        if (delay > dataProcessingTimeout && dataProcessingTime > 0) {
            dataProcessingTime = -dataProcessingTime;
            // The probe goes out on its own thread, so the manager loop continues without waiting
            // for the write. A failed write is reported as a connection error.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The null request id makes Connector assign a fresh id. The payload is an
                        // 8-byte array filled by Bits.set with the probe time.
                        connector.sendSystemCommand(null, 0L, Bits.set(new byte[8], 0, now, 8));
                    } catch (IOException e) {
                        connector.listener.errorConnection(connector, e);
                    }
                }
            }).start();
        }
        return true;
    }
}
