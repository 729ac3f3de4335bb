/*
 * Builds intents that open MainActivity from a push notification and recognises them later.
 * createPushIntent stores a PushExtra under a single extra key. isPushIntent reads it back, and
 * returns null when the intent has no extras or the key holds anything else.
 */
package com.rennenor.videochat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.ui.main.MainActivity;

import java.io.Serializable;

public class LaunchIntentFactory {

    /**
     * Serializable so it can travel as an intent extra; roomId and pushType may be null.
     */
    public static class PushExtra implements Serializable {
        public final Long roomId;
        public final BusinessAnalyticsTracker.PushType pushType;

        public PushExtra(Long roomId, BusinessAnalyticsTracker.PushType pushType) {
            this.roomId = roomId;
            this.pushType = pushType;
        }
    }

    private static final String EXTRA_LAUNCH_CONTEXT = "launch_context";

    public static Intent createPushIntent(Context context, Long roomId, BusinessAnalyticsTracker.PushType type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_LAUNCH_CONTEXT, new PushExtra(roomId, type));
        // clear activity stack
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static PushExtra isPushIntent(Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            final Serializable context = extras.getSerializable(EXTRA_LAUNCH_CONTEXT);
            if (context != null && context instanceof PushExtra) {
                return (PushExtra) context;
            }
        }
        return null;
    }
}
