/*
 * Receives leveled log entries and a server time used to correct timestamps.
 */
package com.ralvilin.android.log;

public interface LogCollector {

    void setServerTime(long time);

    void log(int level, String tag, String msg, Throwable error);
}
