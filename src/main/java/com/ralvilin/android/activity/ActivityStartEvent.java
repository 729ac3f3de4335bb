/*
 * Holds the started activity in a final field set once at construction.
 */
package com.ralvilin.android.activity;

import android.app.Activity;

public class ActivityStartEvent {

    public final Activity activity;

    public ActivityStartEvent(Activity activity) {
        this.activity = activity;
    }
}
