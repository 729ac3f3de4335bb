/*
 * Adapts the event-builder contract to the Dradelix client. A new EventBuilderImpl collects
 * attributes into EventProperties, and register hands the name and properties to the client. Flush
 * passes straight through to the client.
 */
package com.rennenor.videochat.stats.consumers;

import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.dradelix.stream.EventProperties;
import com.dradelix.stream.DradelixClient;

public class DradelixConsumer implements EventBuilderFactory {
    private final DradelixClient client;

    public DradelixConsumer(DradelixClient client) {
        this.client = client;
    }

    @Override
    public EventBuilder createBuilder(String event) {
        return new EventBuilderImpl(client, event);
    }


    @Override
    public void flush() {
        // Hands buffered events to the Dradelix client.
        client.flush();
    }

    public static class EventBuilderImpl implements EventBuilder {
        private final DradelixClient client;
        private final String eventName;
        private final EventProperties eventProperties = new EventProperties();

        public EventBuilderImpl(DradelixClient client, String eventName) {
            this.client = client;
            this.eventName = eventName;
        }

        @Override
        public EventBuilder setAttr(String name, Object value) {
            // A numeric attribute named "duration" is dropped, while every other pair is kept. For
            // example, registerFirstLaunchDelay's long millis never reaches Dradelix, but a String
            // "duration" would.
            if (!((value instanceof Number) && "duration".equals(name))) {
                eventProperties.set(name, value);
            }
            return this;
        }

        @Override
        public void register() {
            // The builder keeps no state after logging. Calling register twice logs the same event
            // twice.
            client.logEvent(eventName, eventProperties);
        }
    }
}
