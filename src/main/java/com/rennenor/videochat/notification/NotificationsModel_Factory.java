/*
 * Dagger factory that builds a NotificationsModel on each get(), taking the AppBus from the
 * supplied provider at call time.
 */
package com.rennenor.videochat.notification;

import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsModel_Factory implements Factory<NotificationsModel> {
    private final Provider<AppBus> appBusProvider;

    public NotificationsModel_Factory(Provider<AppBus> appBusProvider) {
        this.appBusProvider = appBusProvider;
    }

    @Override
    public NotificationsModel get() {
        // Each call creates a fresh instance, and its constructor registers that instance on the
        // bus.
        return new NotificationsModel(appBusProvider.get());
    }

    public static Factory<NotificationsModel> create(Provider<AppBus> appBusProvider) {
        return new NotificationsModel_Factory(appBusProvider);
    }
}
