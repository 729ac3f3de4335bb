/*
 * Adapts the event-builder contract to Amplitude. Each builder collects attributes into a JSON
 * object, and register logs the event under its name with that object. Flush does nothing here.
 */
package com.rennenor.videochat.stats.consumers;

import com.amplitude.api.Amplitude;
import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AmplitudeConsumer implements EventBuilderFactory {
    @Override
    public EventBuilder createBuilder(String event) {
        return new EventBuilder() {
            private final String eventName = event;
            private final JSONObject eventProperties = new JSONObject();

            @Override
            public EventBuilder setAttr(String name, Object value) {
                try {
                    // A JSONException is rethrown unchecked, so a rejected attribute fails at
                    // setAttr rather than being lost silently.
                    eventProperties.put(name, value);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                return this;
            }

            @Override
            public void register() {
                Amplitude.getInstance().logEvent(eventName, eventProperties);
            }
        };
    }


    /**
     * Left empty, so flushing through this consumer leaves Amplitude's own upload timing
     * unchanged.
     */
    @Override
    public void flush() {
    }
}
