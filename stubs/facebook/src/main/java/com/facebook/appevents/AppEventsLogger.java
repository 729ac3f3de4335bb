// Stand-in for the Facebook app events SDK (com.facebook.appevents), a service that cannot be had here.
// Events are dropped.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
    }

    public void flush() {
    }
}
