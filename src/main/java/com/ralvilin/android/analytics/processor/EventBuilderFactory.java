/*
 * Hands out one EventBuilder per event name and offers a flush with no arguments.
 */
package com.ralvilin.android.analytics.processor;

public interface EventBuilderFactory {

    EventBuilder createBuilder(String eventName);

    void flush();
}
