/*
 * Single accessor through which callers obtain an AppBus.
 */
package com.ralvilin.android.bus;

public interface AppBusSupplier {

    AppBus getBus();
}
