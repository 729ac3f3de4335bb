/*
 * Shared base for the statistics listeners: it holds the event factory and the app information,
 * and createStatsEvent starts each event with an action and the current connection status.
 * formatAttempt caps attempt counts so they form a small set of values.
 */
package com.rennenor.videochat.stats.technical;

import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.rennenor.videochat.config.VideoChatInformation;
import com.rennenor.videochat.stats.NetworkUtil;

public class TechnicalRegistrarImpl
{
    private final EventBuilderFactory eventBuilderFactory;
    private final VideoChatInformation information;

    public TechnicalRegistrarImpl(EventBuilderFactory eventBuilderFactory, VideoChatInformation information)
    {
        this.eventBuilderFactory = eventBuilderFactory;
        this.information = information;
    }

    protected EventBuilder createStatsEvent(String event, String action)
    {
        // The status is read on every call, so each event reflects the network state at the moment
        // it is built, not at construction.
        String networkStatus = NetworkUtil.getNetworkStatus(information.getIPvNetworkStatus());
        return eventBuilderFactory.createBuilder(event)
                .setAttr("action", action)
                .setAttr("connectionStatus", networkStatus);
    }

    protected static String formatAttempt(int attempt)
    {
        // Counts of 5 or less, including 0 and negatives, are kept as is; 6 and above collapse to
        // "5+".
        if (attempt <= 5)
            return String.valueOf(attempt);
        else
            return "5+";
    }
}
