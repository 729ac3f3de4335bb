/*
 * Dagger factory that builds DeviceOrientationManager from a Context provider and an AppBus
 * provider. Each get() call reads both providers and constructs a new manager, and create() is the
 * static way to obtain a factory.
 */
package com.rennenor.videochat.ui.main.orientation;

import android.content.Context;

import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceOrientationManager_Factory implements Factory<DeviceOrientationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AppBus> appBusProvider;

  public DeviceOrientationManager_Factory(
      Provider<Context> contextProvider, Provider<AppBus> appBusProvider) {
    this.contextProvider = contextProvider;
    this.appBusProvider = appBusProvider;
  }

  @Override
  public DeviceOrientationManager get() {
    return new DeviceOrientationManager(contextProvider.get(), appBusProvider.get());
  }

  public static Factory<DeviceOrientationManager> create(
      Provider<Context> contextProvider, Provider<AppBus> appBusProvider) {
    return new DeviceOrientationManager_Factory(contextProvider, appBusProvider);
  }
}
