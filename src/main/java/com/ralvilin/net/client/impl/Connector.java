/*
 * Client connection that implements IConnector and also receives transport events. Each operation
 * is delegated to the current ConnectorState object. A manager thread started in the constructor
 * repeatedly runs the current state's manageState outside the lock. It installs the returned state
 * under stateLock and reports the change, and a null result ends the thread. All public calls and
 * transport callbacks enter the state under stateLock, so they never interleave with each other or
 * with a state swap. Request ids come from one atomic counter that starts at 1.
 */
package com.ralvilin.net.client.impl;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IConnectorConfig;
import com.ralvilin.net.client.IConnectorListener;
import com.ralvilin.net.client.IResponseListener;
import com.ralvilin.net.transport.ITransportLayer;
import com.ralvilin.net.transport.ITransportLayerListener;
import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.command.CommandType;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public class Connector implements IConnector, ITransportLayerListener<Command> {

    /**
     * Starts at 0, so the first id issued is 1. Requests and system commands without a given id
     * share it.
     */
    private final AtomicLong requestIdSequence = new AtomicLong(0);

    /**
     * Guards swaps of connectorState and every call into it from outside the manager thread.
     */
    private final Object stateLock = new Object();

    protected final Type type;

    protected final IConnectorConfig config;

    protected final ITransportLayer<Command> transport;

    protected final IConnectorListener listener;

    protected volatile ConnectorState connectorState = null;

    public Connector(Type type, IConnectorConfig config, ITransportLayer<Command> transport, IConnectorListener listener) {
        this.type = type;
        this.config = config;
        // The states report through this wrapper, not through the listener passed in.
        this.listener = new SafeConnectorListenerWrapper(listener);
        this.transport = transport;
        // Set before the manager thread starts, so the thread never reads a null state.
        this.connectorState = new DisconnectedState(this);

        // A Throwable from manageState or from the listener is reported through errorInternal, and
        // the loop then calls manageState again on the same state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        ConnectorState newState = connectorState.manageState();
                        // A null state ends the manager thread, and after that no further state
                        // changes are processed.
                        if ( newState == null ) break;
                        synchronized (stateLock) {
                            connectorState = newState;
                        }
                        // Reported outside the lock, with the enum of the state just installed.
                        Connector.this.listener.stateConnectorChanged(Connector.this, connectorState.state);
                    } catch (Throwable t) {
                        Connector.this.listener.errorInternal(Connector.this, t);
                    }
                }
            }
        }, "Manager@" + this).start();
    }

    @Override
    public final Type getType() {
        return type;
    }

    @Override
    public final State getState() {
        // Read without the lock. The volatile field gives the most recently installed state.
        return connectorState.state;
    }

    @Override
    public void connect() {
        synchronized (stateLock) {
            connectorState.connect();
        }
    }

    @Override
    public void disconnect() {
        synchronized (stateLock) {
            connectorState.disconnect();
        }
    }

    @Override
    public final void dispose() {
        synchronized (stateLock) {
            connectorState.dispose();
        }
    }

    @Override
    public Long sendAsyncRequest(Long commandId, Object data) throws IOException {
        return sendRequest(commandId, data, null);
    }

    @Override
    public Long sendRequest(Long commandId, Object data, IResponseListener listener) throws IOException {
        return sendRequest(commandId, data, listener, config.getCommandTimeout());
    }

    @Override
    public Long sendRequest(Long commandId, Object data, IResponseListener listener, long timeout) throws IOException {
        // The id is consumed even if sending throws, in which case the IOException propagates and
        // no id is returned.
        final Long requestId = requestIdSequence.incrementAndGet();
        // A null listener makes the command asynchronous, and ConnectedState never tracks those.
        final CommandType type = (listener == null ? CommandType.ClientAsynchRequest : CommandType.ClientRequest);
        Command command = new Command(type, requestId, commandId, data);
        synchronized (stateLock) {
            connectorState.sendCommand(command, listener, timeout);
        }
        // Reported only after the state accepted the command, and outside the lock.
        this.listener.sentCommand(Connector.this, command);
        return requestId;
    }

    @Override
    public void sendResponse(Long requestId, Long commandId, Object data) throws IOException {
        // A response reuses the server's request id. The null listener and zero timeout mean
        // nothing is registered.
        Command command = new Command(CommandType.ClientResponse, requestId, commandId, data);
        synchronized (stateLock) {
            connectorState.sendCommand(command, null, 0);
        }
        listener.sentCommand(Connector.this, command);
    }

    void sendSystemCommand(Long requestId, Long commandId, Object data) throws IOException {
        // ConnectedState passes the server's id when answering system command 0, and null for its
        // own probes.
        final Long rid = (requestId == null ? requestIdSequence.incrementAndGet() : requestId);
        Command command = new Command(CommandType.System, rid, commandId, data);
        synchronized (stateLock) {
            connectorState.sendCommand(command, null, 0);
        }
        listener.sentCommand(Connector.this, command);
    }


    @Override
    public void packetReceived(Command command) {
        synchronized (stateLock) {
            connectorState.commandReceived(command);
        }
    }

    @Override
    public void disconnected() {
        synchronized (stateLock) {
            connectorState.disconnected();
        }
    }

    @Override
    public void logError(Throwable e) {
        listener.errorInternal(Connector.this, e);
    }

    @Override
    public String toString() {
        // For example "PrimaryConnector". The manager thread name built in the constructor, such
        // as "Manager@PrimaryConnector", uses it.
        return getType().toString() + "Connector";
    }
}
