package com.ralvilin.android.app.l10n;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for intent with ACTION_LOCALE_CHANGED action.
 *
 * See comment in {@link LocalizationModel#setLocale(java.lang.String)}
 */
public class LocaleChangeReceiver extends BroadcastReceiver {
    /**
     * Drops cached strings and resubscribes with the new system locale. The application context
     * must implement LocalizationControllerApplication.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((LocalizationControllerApplication) context.getApplicationContext()).getLocalizationController().reset();
    }
}
