/*
 * Receives ErrorEvent posts from the app bus and passes each event to every registered consumer.
 */
package com.ralvilin.android.log;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ErrorsCollector {

    public interface Consumer {
        void consume(ErrorEvent error);
    }

    private static final String TAG = LogUtils.makeLogTag("ErrorsCollector");

    /**
     * Kept in insertion order; registering the same consumer twice has no effect, and nothing
     * removes one.
     */
    private final Set<Consumer> consumers = new LinkedHashSet<Consumer>();

    @Inject
    public ErrorsCollector(AppBus bus) {
        // Subscribing in the constructor means events reach this singleton as soon as it is
        // injected.
        bus.register(this);
    }

    public void register(Consumer consumer) {
        consumers.add(consumer);
    }

    @BusSubscribe
    public void handle(ErrorEvent error) {
        // Goes through LogUtils.LOGE, which LogAspect advises, so the event also reaches the log
        // collector.
        LogUtils.LOGE(TAG, "handle : " + error);
        for (Consumer consumer : consumers) {
            consumer.consume(error);
        }
    }
}
