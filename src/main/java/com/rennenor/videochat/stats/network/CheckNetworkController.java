package com.rennenor.videochat.stats.network;

import android.content.Context;

import com.ralvilin.android.bus.AppBus;

/**
 * Made by CheckNetworkController_Factory from the application context and the bus.
 */
public class CheckNetworkController {

    private final Context context;
    private final AppBus appBus;

    public CheckNetworkController(Context context, AppBus appBus) {
        this.context = context;
        this.appBus = appBus;
    }
}
