/*
 * Holds the paused activity in a final field set once at construction.
 */
package com.ralvilin.android.activity;

import android.app.Activity;

public class ActivityPauseEvent {

    public final Activity activity;

    public ActivityPauseEvent(Activity activity) {
        this.activity = activity;
    }
}
