/*
 * Reports configuration updater outcomes as "Configuration" analytics events keyed by property
 * name, and every callback uses the action "set". The overridden createStatsEvent fixes the event
 * name and adds the key, and createFailureStatsEvent adds a failure attribute on top, which
 * successful sets do not carry. Not-found, parse and validation errors use fixed failure labels,
 * while setError records the exception's simple class name; exception details are otherwise
 * dropped.
 */
package com.rennenor.videochat.stats.technical;

import com.ralvilin.android.analytics.processor.EventBuilder;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.android.config.impl.ConfigurationUpdater;
import com.rennenor.videochat.config.VideoChatInformation;

public class ConfigurationUpdaterListenerImpl extends TechnicalRegistrarImpl implements ConfigurationUpdater.UpdaterListener
{
    public ConfigurationUpdaterListenerImpl(EventBuilderFactory eventBuilderFactory, VideoChatInformation information)
    {
        super(eventBuilderFactory, information);
    }

    @Override
    public void notFoundProperty(String key)
    {
        createFailureStatsEvent("set", key, "notFound").register();
    }

    @Override
    public void parseError(String key, Exception e)
    {
        createFailureStatsEvent("set", key, "parse").register();
    }

    @Override
    public void validationError(String key, Exception e)
    {
        createFailureStatsEvent("set", key, "validation").register();
    }

    @Override
    public void setError(String key, Exception e)
    {
        createFailureStatsEvent("set", key, e.getClass().getSimpleName()).register();
    }

    @Override
    public void setOk(String key)
    {
        createStatsEvent("set", key).register();
    }

    @Override
    protected EventBuilder createStatsEvent(String action, String key)
    {
        return super.createStatsEvent("Configuration", action)
                .setAttr("key", key);
    }

    private EventBuilder createFailureStatsEvent(String action, String key, String failure)
    {
        return createStatsEvent(action, key).setAttr("failure", failure);
    }
}
