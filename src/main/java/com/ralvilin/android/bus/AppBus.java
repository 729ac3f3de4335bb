/*
 * Publish-subscribe contract with subscriber registration and two ways to post events.
 */
package com.ralvilin.android.bus;

public interface AppBus {

    void register(Object subscriber);

    void unRegister(Object subscriber);

    void post(Object event);

    void postOverBackground(Object event);
}
