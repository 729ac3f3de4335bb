/*
 * Implement this on the Application to receive forwarded start, resume, pause and stop calls.
 */
package com.ralvilin.android.activity;

import android.app.Activity;

public interface ActivityLifecycleListener {

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);
}
