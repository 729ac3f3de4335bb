/*
 * Stores formatted log lines and exports them as one byte array.
 */
package com.ralvilin.android.log;

public interface LogStorage {

    void put(String msg);

    boolean isEmpty();

    byte[] dump();
}
