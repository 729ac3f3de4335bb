/*
 * Factory that builds a DefaultLogCollector over the given config and storage.
 */
package com.ralvilin.android.log;

public class DefaultLogFactory implements LogFactory {
    @Override
    public LogCollector getLogCollector(LogConfig logConfig, LogStorage logStorage) {
        return new DefaultLogCollector(logConfig, logStorage);
    }
}
