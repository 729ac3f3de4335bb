/*
 * Turns auth-key generation callbacks into analytics events. Each callback builds its event
 * through createAuthKeyStatsEvent, which adds the action, the network status and a capped try
 * count, and then registers it. Success uses one event name. Errors and interrupts share an error
 * event name and differ by action, and errors also record the exception's simple class name as the
 * failure. The startTime and bean arguments are not recorded.
 */
package com.rennenor.videochat.stats.technical;

import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.android.authkey.AuthKeyControllerListener;
import com.ralvilin.app.user.model.authkey.AuthKeyBean;
import com.rennenor.videochat.config.VideoChatInformation;

public class AuthKeyControllerListenerImpl extends TechnicalRegistrarImpl implements AuthKeyControllerListener
{
    public AuthKeyControllerListenerImpl(EventBuilderFactory eventBuilderFactory, VideoChatInformation information)
    {
        super(eventBuilderFactory, information);
    }

    @Override
    public void authKeyGenerated(long startTime, int tryCount, AuthKeyBean authKeyBean)
    {
        createAuthKeyStatsEvent("AndroidAuthKeyController", "generated", tryCount).register();
    }

    @Override
    public void authKeyGenerationError(long startTime, int tryCount, Exception e)
    {
        createAuthKeyStatsEvent("AndroidAuthKeyControllerError", "generated", tryCount)
                .setAttr("failure", e.getClass().getSimpleName())
                .register();
    }

    @Override
    public void authKeyGenerationInterrupt(long startTime, int tryCount)
    {
        createAuthKeyStatsEvent("AndroidAuthKeyControllerError", "interrupt", tryCount).register();
    }

    /**
     * The try count passes through formatAttempt, so 3 tries are recorded as "3" and 7 tries as
     * "5+".
     */
    private EventBuilder createAuthKeyStatsEvent(String event, String action, int tryCount)
    {
        return createStatsEvent(event, action).setAttr("tryCount", formatAttempt(tryCount));
    }
}
