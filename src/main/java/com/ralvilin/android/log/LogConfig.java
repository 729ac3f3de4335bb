/*
 * Supplies the minimum log level, a total size cap and a resource id.
 */
package com.ralvilin.android.log;

public interface LogConfig {

    int getLevel();

    long getMaxLogSize();

    int getLogResourceId();
}
