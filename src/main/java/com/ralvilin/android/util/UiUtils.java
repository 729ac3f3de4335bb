/*
 * Static helpers for Android threading and layout listeners: they post work to the main thread
 * through one shared handler, run a task on a background AsyncTask, and detach a global layout
 * listener while ignoring null arguments.
 */
package com.ralvilin.android.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

public final class UiUtils {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    public static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private UiUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void runAsync(final Runnable task) {
        // The AsyncTask only runs the task in doInBackground and reports no progress or result.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                task.run();
                return null;
            }
        }.execute((Void)null);
    }

    public static void removeOnGlobalLayoutListener(View view,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null && listener != null) {
            // Delegates to the observer overload, which checks the observer for null as well.
            removeOnGlobalLayoutListener(view.getViewTreeObserver(), listener);
        }
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (viewTreeObserver != null && listener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener);
        }
    }
}
