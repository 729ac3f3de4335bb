/*
 * On a broadcast, reloads the localization model for the device's current configuration locale.
 */
package com.ralvilin.android.l10n.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles system locale change event.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The check is needed because reset dereferences the model and context, which stay null
        // until initialize runs.
        if (LocalizationController.getInstance().isInitialized()) {
            LocalizationController.getInstance().reset();
        }
    }
}
