package com.ralvilin.android.app.net;

/**
 * Signals that app version is wrong on server
 */
public class AppVersionWrongEvent {

    /**
     * Fixed label, as the event carries no data.
     */
    @Override
    public String toString() {
        return "AppVersionWrong";
    }
}
