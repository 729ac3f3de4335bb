/*
 * Default timings in milliseconds plus a socket buffer size of 1024. getHandshakeStrategy is left
 * for subclasses.
 */
package com.ralvilin.net.client.impl;

import com.ralvilin.net.client.IConnectorConfig;

public abstract class AConnectorConfig implements IConnectorConfig {
    @Override
    public long getSocketConnectingTimeout() {
        return 5000;
    }

    @Override
    public int getSocketBufferSize() {
        return 1024;
    }

    @Override
    public long getSocketReadSleepTime() {
        return 100;
    }

    @Override
    public long getSocketWriteTimeout() {
        return 5000;
    }

    @Override
    public long getRetryConnectSleepTime() {
        // Pause between failed connect attempts in ConnectingState. That wait also lets a
        // disconnect request interrupt the retry loop.
        return 2000;
    }

    @Override
    public long getHandshakeTimeout() {
        return 10000;
    }

    @Override
    public long getCommandTimeout() {
        return 30000;
    }

    @Override
    public long getDataProcessingTimeout() {
        // With 20000, a silent link gets a probe after 20 s and is dropped for a reconnect after
        // 40 s.
        return 20000;
    }

    @Override
    public long getCheckResponseListenersSleepTime() {
        // Length of each ConnectedState loop wait, and so the granularity of deadline and liveness
        // checks.
        return 1000;
    }
}
