/*
 * An event-builder factory that writes events to the Android log instead of a backend. Each
 * builder gathers attributes in a map, and register prints one info line tagged with this
 * consumer's name.
 */
package com.rennenor.videochat.stats.consumers;

import android.util.Log;

import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.android.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class LogConsumer implements EventBuilderFactory {
    private static final String TAG = LogUtils.makeLogTag(LogConsumer.class);
    private final String consumerName;

    public LogConsumer(String consumerName) {
        this.consumerName = consumerName;
    }

    @Override
    public EventBuilder createBuilder(String event) {
        return new EventBuilder() {
            private final String eventName = event;
            // A repeated attribute name keeps only its last value. Because this is a HashMap, the
            // logged attribute order need not follow the order of the setAttr calls.
            private final Map<String, Object> attrs = new HashMap<>();

            @Override
            public EventBuilder setAttr(String name, Object value) {
                attrs.put(name, value);
                return this;
            }

            @Override
            public void register() {
                // Output takes the form: 'name' registered event 'X' with attributes: {k=v}. The
                // consumer name tells apart several LogConsumer instances.
                Log.i(TAG, "'" + consumerName + "' registered event '" + eventName + "' with attributes: " + attrs);
            }
        };
    }

    @Override
    public void flush() {

    }
}
