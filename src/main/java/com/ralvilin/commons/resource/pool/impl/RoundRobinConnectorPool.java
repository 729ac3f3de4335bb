/*
 * Keeps a fixed set of connectors and hands them out in turn. The constructor creates poolSize
 * connectors from the factory up front. start calls connect on each one and stop calls disconnect
 * on each one. get walks a cyclic iterator, skips connectors that are not Connected, and gives up
 * after one full cycle. The lock serializes start, stop and get, and with them each advance of the
 * shared iterator. allConnected reads connector states without taking the lock.
 */
package com.ralvilin.commons.resource.pool.impl;

import com.ralvilin.commons.resource.pool.IConnectorFactory;
import com.ralvilin.commons.resource.pool.IConnectorPool;
import com.ralvilin.commons.resource.pool.NoConnectorsAvailable;
import com.ralvilin.net.client.IConnector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoundRobinConnectorPool implements IConnectorPool {

    private static final Logger logger = LoggerFactory.getLogger(RoundRobinConnectorPool.class);

    private IConnectorPool.State state = IConnectorPool.State.CREATED;
    private final Object lock = new Object();

    private final int poolSize;

    private final List<IConnector> connectors;

    /**
     * The iterator never ends. Its index persists between get calls, so each call resumes where
     * the previous one stopped.
     */
    private final Iterator<IConnector> roundRobinIterator;

    public RoundRobinConnectorPool(int poolSize, IConnectorFactory factory) {
        this.poolSize = poolSize;
        this.connectors = new ArrayList<IConnector>();
        // With poolSize zero the list stays empty, and get skips its loop and throws
        // NoConnectorsAvailable at once.
        for (int i = 0; i < poolSize; i++) {
            connectors.add(factory.get());
        }
         roundRobinIterator = new Iterator<IConnector>() {

            private int index = 0;

            @Override
            public boolean hasNext() {
                // The iterator is an endless cycle over the list, so there is always a next
                // element.
                return true;
            }

            @Override
            public IConnector next() {
                IConnector next = connectors.get(index);
                // Wraps around. With 3 connectors and index 2, next returns connectors[2] and sets
                // index to 0.
                index = (index + 1) % connectors.size();

                return next;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public void start() {
        synchronized (lock) {
            logger.info("Starting connector pool, poolSize: {}", poolSize);
            // start neither waits for nor checks the Connected state. Callers can poll
            // allConnected for that.
            for (IConnector connector : connectors) {
                connector.connect();
            }
            state = IConnectorPool.State.STARTED;
        }
    }

    @Override
    public boolean allConnected() {
        // Returns false at the first connector that is not Connected. An empty pool counts as all
        // connected.
        for (IConnector connector : connectors) {
            if (!IConnector.State.Connected.equals(connector.getState() )) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void stop() {
        synchronized (lock) {
            logger.info("Stopping connector pool, poolSize: {}", poolSize);
            for (IConnector connector : connectors) {
                connector.disconnect();
            }
            state = IConnectorPool.State.STOPPED;
        }
    }

    @Override
    public IConnector get() throws NoConnectorsAvailable {
        synchronized (lock) {
            // At most poolSize steps, one full cycle. Example with 3 connectors and index at 1: if
            // connector 1 is not Connected and connector 2 is, this returns connector 2, and the
            // next get starts at connector 0.
            for (int i = 0; i < poolSize; i++) {
                IConnector connector = roundRobinIterator.next();
                if (IConnector.State.Connected.equals(connector.getState())) {
                    return connector;
                } else {
                    logger.warn("Connector is not in connected state!");
                }
            }
            logger.error("All connectors are not in connected state!");
            throw new NoConnectorsAvailable();
        }
    }
}
