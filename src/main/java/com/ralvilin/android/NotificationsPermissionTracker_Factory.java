/*
 * Dagger factory for NotificationsPermissionTracker. It holds one provider for each constructor
 * argument and reads all three only when get is called, passing them straight to the constructor.
 * The static create method builds the same factory as the public constructor.
 */
package com.ralvilin.android;

import android.content.Context;

import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsPermissionTracker_Factory implements Factory<NotificationsPermissionTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<AppBus> appBusProvider;

  private final Provider<StatsRegistrar> statsRegistrarProvider;

  public NotificationsPermissionTracker_Factory(
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<StatsRegistrar> statsRegistrarProvider) {
    this.contextProvider = contextProvider;
    this.appBusProvider = appBusProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
  }

  @Override
  public NotificationsPermissionTracker get() {
    // Each call constructs a new tracker. That tracker registers itself on the bus and reruns the
    // constructor's startup check, including the INITIAL handling.
    return new NotificationsPermissionTracker(
        contextProvider.get(), appBusProvider.get(), statsRegistrarProvider.get());
  }

  public static Factory<NotificationsPermissionTracker> create(
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<StatsRegistrar> statsRegistrarProvider) {
    return new NotificationsPermissionTracker_Factory(
        contextProvider, appBusProvider, statsRegistrarProvider);
  }
}
