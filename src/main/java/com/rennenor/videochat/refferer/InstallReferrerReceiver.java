/*
 * Reads the "referrer" string extra from the received broadcast and saves it through
 * LocalPreferencesManager as the referrer room name, then logs it.
 */
package com.rennenor.videochat.refferer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.storage.LocalPreferencesManager;

public class InstallReferrerReceiver extends BroadcastReceiver {

    private static final String TAG = LogUtils.makeLogTag(InstallReferrerReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is absent this is null, and null is what gets saved and logged.
        String referrer = intent.getStringExtra("referrer");
        LocalPreferencesManager.saveReferrerRoomName(context, referrer);
        LogUtils.LOGE(TAG, "referrer = " + referrer);
    }
}
