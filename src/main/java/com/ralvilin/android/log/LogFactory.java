/*
 * Creates the LogCollector that writes into a given storage.
 */
package com.ralvilin.android.log;

public interface LogFactory {
    LogCollector getLogCollector(LogConfig logConfig, LogStorage logStorage);
}
