/*
 * Records a successful invite once the user picks a target in the share chooser. The broadcast
 * carries the source and position names that InviteManager put in, plus the chosen component. Only
 * when all three are found are they passed to the stats registrar, reached through the application
 * component.
 */
package com.rennenor.videochat.invite;

import static com.ralvilin.android.util.LogUtils.LOGI;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.VideoChatApp;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.InvitePosition;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.InviteSource;

import java.util.Set;

public class ApplicationSelectorReceiver extends BroadcastReceiver {

    private static final String TAG = LogUtils.makeLogTag(ApplicationSelectorReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any failure here ends in the catch below and is only reported to Crashlytics.
            // Examples are missing extras, or a name that valueOf cannot match to an enum
            // constant.
            Bundle b = intent.getExtras();
            Set<String> keys = b.keySet();
            InviteSource invSrc = null;
            String destination = null;
            InvitePosition position = null;
            for (String k : keys) {
                Object val = b.get(k);
                if (InviteManager.PARAM_SOURCE.equals(k)) {
                    invSrc = InviteSource.valueOf(val.toString());
                } else if (InviteManager.PARAM_POSITION.equals(k)) {
                    position = InvitePosition.valueOf(val.toString());
                } else if (val instanceof ComponentName) {
                    destination = ((ComponentName) val).getPackageName();
                }
            }
            if (invSrc != null && destination != null && position != null) {
                LOGI(TAG, "Receive invite callback: source=" + invSrc + ", position=" + position +
                        ", destination=" + destination);
                ((VideoChatApp) context.getApplicationContext())
                        .component().getStatsRegistrar()
                        .inviteSuccess(invSrc, destination, position);
            }
        } catch (Throwable ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

}
