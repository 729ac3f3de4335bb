/*
 * Fluent builder where setAttr returns the builder for chaining and register ends the chain.
 */
package com.ralvilin.android.analytics.processor;

public interface EventBuilder {

    EventBuilder setAttr(String key, Object value);

    void register();
}
