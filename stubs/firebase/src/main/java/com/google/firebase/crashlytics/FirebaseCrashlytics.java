// Stand-in for Firebase (com.google.firebase), a service that cannot be had here.
// Reports go to the local log only.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal", throwable);
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public boolean didCrashOnPreviousExecution() {
        return false;
    }
}
