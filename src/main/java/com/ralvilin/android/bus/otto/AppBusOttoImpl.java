/*
 * Implements AppBus on an Otto Bus that accepts calls from any thread, plus a dedicated
 * HandlerThread whose looper runs queued deliveries. post chooses the route by calling thread:
 * calls made on the main looper are handed to postOverBackground, and calls from other threads
 * deliver on the caller's own thread. Errors raised during delivery or unregistration are logged
 * instead of being thrown to the caller.
 */
package com.ralvilin.android.bus.otto;

import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.android.util.LogUtils.LOGV;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ralvilin.android.bus.AppBus;
import com.squareup.otto.AnnotatedHandlerFinderExt;
import com.squareup.otto.Bus;
import com.squareup.otto.BusExt;
import com.squareup.otto.ThreadEnforcer;

/**
 * Application bus's implementation based on Otto library.
 */
public class AppBusOttoImpl implements AppBus {

    private static final String TAG = "AppBusOttoImpl";

    private final Bus bus;
    private Handler handler;

    public AppBusOttoImpl() {
        // ThreadEnforcer.ANY is needed because the bus is used from both the background handler
        // thread and arbitrary calling threads.
        bus = new BusExt(ThreadEnforcer.ANY, "AppBus", new AnnotatedHandlerFinderExt());
        HandlerThread thread = new HandlerThread("AppBusHandler");
        thread.start();
        // Blocks until the background thread has created its looper; this Handler is bound to it.
        handler = new Handler(thread.getLooper());
        LOGI(TAG, "AppBus's background thread started");
    }

    @Override
    public void register(Object subscriber) {
        LOGV(TAG, "register : " + subscriber);
        bus.register(subscriber);
    }

    @Override
    public void unRegister(Object subscriber) {
        // Any failure is caught and logged, so an unregister call does not throw to the caller.
        LOGV(TAG, "unregister : " + subscriber);
        try {
            bus.unregister(subscriber);
        } catch (Throwable e) {
            LOGE(TAG, "Exception when trying to unregister appBus", e);
        }
    }

    @Override
    public void post(Object event) {
        // Main-thread posts are moved to the background thread, so subscriber work started through
        // post does not run on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper())
            postOverBackground(event);
        else
            try {
                bus.post(event);
            } catch (Throwable e) {
                LOGE(TAG, "error while posting event", e);
            }
    }

    @Override
    public void postOverBackground(final Object event) {
        // The handler's single queue delivers background events one at a time, in the order they
        // were posted.
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    bus.post(event);
                } catch (Throwable e) {
                    LOGE(TAG, "error while posting event over background", e);
                }
            }
        });
    }
}
