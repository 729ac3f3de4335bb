// Stand-in for the Amplitude analytics SDK (com.amplitude.api), a service that cannot be had here.
// The client: setup calls chain and events are dropped.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public class Amplitude {
    private static final Amplitude INSTANCE = new Amplitude();

    private Amplitude() {
    }

    public static Amplitude getInstance() {
        return INSTANCE;
    }

    public Amplitude initialize(Context context, String apiKey) {
        return this;
    }

    public Amplitude enableForegroundTracking(Application application) {
        return this;
    }

    public Amplitude trackSessionEvents(boolean trackSessionEvents) {
        return this;
    }

    public Amplitude setMinTimeBetweenSessionsMillis(long minTimeBetweenSessionsMillis) {
        return this;
    }

    public Amplitude setUserId(String userId) {
        return this;
    }

    public void setUserProperties(JSONObject userProperties) {
    }

    public void identify(Identify identify) {
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
    }
}
