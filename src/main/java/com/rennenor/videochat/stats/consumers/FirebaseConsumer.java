/*
 * Adapts the event-builder contract to FirebaseAnalytics. Each builder fills a Bundle, keeping
 * numbers numeric, and register logs it under the event name. Flush does nothing.
 */
package com.rennenor.videochat.stats.consumers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;

public class FirebaseConsumer implements EventBuilderFactory {
    private final FirebaseAnalytics firebaseAnalytics;

    public FirebaseConsumer(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    @Override
    public EventBuilder createBuilder(String event) {
        return new EventBuilder() {
            private final String eventName = event;
            private final Bundle customEvent = new Bundle();

            @Override
            public EventBuilder setAttr(String name, Object value) {
                // Any Number is stored as a long, so fractions are cut. For example, 2.7 is stored
                // as 2 and 1500L stays 1500.
                if (value instanceof Number) {
                    customEvent.putLong(name, ((Number) value).longValue());
                } else {
                    // Non-numbers go through String.valueOf, so a null value becomes the string
                    // "null".
                    customEvent.putString(name, String.valueOf(value));
                }
                return this;
            }

            @Override
            public void register() {
                firebaseAnalytics.logEvent(eventName, customEvent);
            }
        };
    }

    @Override
    public void flush() {
    }
}
