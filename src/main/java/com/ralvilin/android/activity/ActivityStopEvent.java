/*
 * Holds the stopped activity in a final field set once at construction.
 */
package com.ralvilin.android.activity;

import android.app.Activity;

public class ActivityStopEvent {

    public final Activity activity;

    public ActivityStopEvent(Activity activity) {
        this.activity = activity;
    }
}
