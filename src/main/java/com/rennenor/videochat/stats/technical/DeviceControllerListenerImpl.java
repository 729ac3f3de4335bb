/*
 * Records each successful device token retrieval as an analytics event with a capped try count and
 * the elapsed time; the token itself is not recorded.
 */
package com.rennenor.videochat.stats.technical;

import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.android.app.device.DeviceControllerListener;
import com.rennenor.videochat.config.VideoChatInformation;

public class DeviceControllerListenerImpl extends TechnicalRegistrarImpl implements DeviceControllerListener
{
    public DeviceControllerListenerImpl(EventBuilderFactory eventBuilderFactory, VideoChatInformation information)
    {
        super(eventBuilderFactory, information);
    }

    @Override
    public void deviceTokenObtained(int tryCount, long startTime, String token)
    {
        // The duration recorded is the time since startTime, in milliseconds. For example, a start
        // of 1000 read at 1750 records 750.
        createDeviceStatsEvent("AndroidDeviceController", "obtained", tryCount)
                .setAttr("duration", System.currentTimeMillis() - startTime)
                .register();
    }

    /**
     * tryCount goes through formatAttempt, so 2 is recorded as "2" and 9 as "5+".
     */
    private EventBuilder createDeviceStatsEvent(String event, String action, int tryCount)
    {
        return createStatsEvent(event, action).setAttr("tryCount", formatAttempt(tryCount));
    }
}
