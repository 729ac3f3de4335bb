/*
 * Holds the resumed activity in a final field set once at construction.
 */
package com.ralvilin.android.activity;

import android.app.Activity;

public class ActivityResumeEvent {

    public final Activity activity;

    public ActivityResumeEvent(Activity activity) {
        this.activity = activity;
    }
}
