/*
 * Receives named loader events, such as execute, failure and skip, optionally with a duration.
 */
package com.ralvilin.android.l10n.impl;

public interface ILocalizationAnalyticsTracker {

    void trackLoader(String event);

    void trackLoader(String event, long duration);

}
