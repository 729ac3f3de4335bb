/*
 * Runs the controller's fetchKeys on a background thread and reports execute and failure events to
 * the controller's tracker. It skips starting a new load while one is still running.
 */
package com.ralvilin.android.l10n.impl;

import android.content.AsyncTaskLoader;
import android.content.Context;

public class LocalizationDataLoader extends AsyncTaskLoader<Void> {

    private boolean isFetching;
    private final ILocalizationAnalyticsTracker analyticsTracker;

    public LocalizationDataLoader(Context context) {
        super(context);
        // The tracker is captured once here, so a loader built before the controller is
        // initialized never reports.
        analyticsTracker = LocalizationController.getInstance().getAnalyticsTracker();
    }

    @Override
    public Void loadInBackground() {
        isFetching = true;

        try {
            if (analyticsTracker != null) {
                analyticsTracker.trackLoader("execute");
            }

            LocalizationController.getInstance().fetchKeys();
        } catch (Throwable e) {
            if (analyticsTracker != null) {
                analyticsTracker.trackLoader("failure");
            }
        }

        isFetching = false;
        return null;
    }

    @Override
    protected void onStartLoading() {
        // The flag is set only inside loadInBackground, so it covers just the time a fetch is
        // actually running.
        if(!isFetching) {
            forceLoad();
        } else {
            if (analyticsTracker != null) {
                analyticsTracker.trackLoader("skip");
            }
        }
    }
}
