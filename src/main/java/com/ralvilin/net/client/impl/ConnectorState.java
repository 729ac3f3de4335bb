/*
 * Base of the connector's state objects: each state holds the connector and its IConnector.State
 * tag, and hands over to a successor through a one-slot mailbox. Event methods such as connect,
 * disconnect, disconnected and commandReceived post a successor with notifyChangeState. Meanwhile
 * manageState blocks in waitChangeState until a successor is posted or a timeout ends, then
 * returns it. A posted DisposedState wins over every later post, and sending or receiving commands
 * throws unless a subclass overrides those methods.
 */
package com.ralvilin.net.client.impl;

import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IResponseListener;
import com.ralvilin.net.transport.command.Command;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

abstract class ConnectorState {

    final Connector connector;
    final IConnector.State state;

    /**
     * Holds the successor posted for this state, or null until one is posted. It is never reset,
     * so once it is set every later waitChangeState returns it at once. A later post replaces an
     * earlier one that has not been read yet, unless the earlier one is a dispose.
     */
    private final AtomicReference<ConnectorState> changeStateLock = new AtomicReference<ConnectorState>();

    ConnectorState(IConnector.State state, Connector connector) {
        this.state = state;
        this.connector = connector;
    }

    /**
     * Runs this state's work and returns the state to switch to; DisposedState returns null
     * instead.
     */
    abstract ConnectorState manageState();

    abstract void connect();

    abstract void disconnect();

    abstract void disconnected();

    /**
     * Default for states that cannot carry traffic: the command is refused with an IOException
     * that names this state.
     */
    void sendCommand(Command command, IResponseListener listener, long sendTime) throws IOException {
        throw new IOException("Can not send packet when connector in state " + this);
    }

    void commandReceived(Command command) {
        throw new IllegalStateException("Can not receive packet when connector in state " + this);
    }

    /**
     * Posts a DisposedState; after that, notifyChangeState ignores every further post made to this
     * state.
     */
    void dispose() {
        notifyChangeState(new DisposedState(connector));
    }

    /**
     * Long.MAX_VALUE makes the timeout loop below wait, in practice, without limit.
     */
    protected ConnectorState waitChangeState() {
        return waitChangeState(Long.MAX_VALUE);
    }

    /**
     * Returns the posted successor, or null once a positive timeout has run out. A timeout of zero
     * waits with no limit, because wait(0) waits until notified and the break needs a positive
     * timeout. Example: with a timeout of 5000, a wake-up after 2000 with nothing set makes
     * remaining 3000, and the wait resumes.
     */
    protected ConnectorState waitChangeState(long timeout) {
        ConnectorState newState;

        boolean interrupted = false;

        synchronized (changeStateLock) {
            long start = System.currentTimeMillis();
            long remaining = timeout;
            while ((newState = changeStateLock.get()) == null) {
                if (timeout > 0 && remaining <= 0) {
                    break;
                }
                try {
                    changeStateLock.wait(remaining);
                } catch (InterruptedException e) {
                    // An interrupt does not end the wait; it is only remembered, because setting
                    // the flag again inside the loop would make each later wait throw at once.
                    interrupted = true;
                }
                if (timeout > 0) {
                    remaining = timeout - (System.currentTimeMillis() - start);
                }
            }
        }

        // The interrupt status is restored only after the lock is released, so callers still see
        // it.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }

        return newState;
    }

    protected void notifyChangeState(ConnectorState newState) {
        synchronized (changeStateLock) {
            // Once a dispose is stored, no later state can replace it.
            if (changeStateLock.get() instanceof DisposedState) {
                return;
            }
            changeStateLock.set(newState);
            // notify wakes one thread waiting in waitChangeState; the successor stays stored, so a
            // later waitChangeState also gets it at once.
            changeStateLock.notify();
        }
    }

    protected void disconnectTransport() {
        // Only a connected transport is closed; an IOException from closing is dropped, so callers
        // carry on as if it succeeded.
        if (connector.transport.isConnected()) {
            try {
                connector.transport.disconnect();
            } catch (IOException e) {}
        }
    }

    @Override
    public String toString() {
        return connector.toString() + "[state=" + state + ']';
    }
}
