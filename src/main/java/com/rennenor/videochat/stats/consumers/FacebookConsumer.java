/*
 * Adapts the event-builder contract to the Facebook AppEventsLogger. Each builder fills a Bundle
 * with string parameters, register logs it under the event name, and flush forwards to the logger.
 */
package com.rennenor.videochat.stats.consumers;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;

public class FacebookConsumer implements EventBuilderFactory {

    private final AppEventsLogger appEventsLogger;


    public FacebookConsumer(AppEventsLogger appEventsLogger) {
        this.appEventsLogger = appEventsLogger;
    }

    @Override
    public EventBuilder createBuilder(String event) {
        return new EventBuilder() {
            private final String eventName = event;
            private final Bundle parameters = new Bundle();

            @Override
            public EventBuilder setAttr(String name, Object value) {
                // Every value is stored as a string through String.valueOf, so 42 becomes "42" and
                // null becomes "null". Numbers lose their numeric type here.
                parameters.putString(name, String.valueOf(value));
                return this;
            }

            @Override
            public void register() {
                appEventsLogger.logEvent(eventName, parameters);
            }
        };
    }


    @Override
    public void flush() {
        // The only consumer in this package besides Dradelix whose flush does real work.
        appEventsLogger.flush();
    }
}
