/*
 * Builds NetworkController instances from bus and config providers. Each get() constructs a new
 * controller, which registers on the bus and starts its own sleep thread. The static create method
 * only wraps the constructor.
 */
package com.ralvilin.android.app.net;

import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkController_Factory implements Factory<NetworkController> {
  private final Provider<AppBus> appBusProvider;
  private final Provider<NetworkModuleConfig> configProvider;

  public NetworkController_Factory(Provider<AppBus> appBusProvider,
      Provider<NetworkModuleConfig> configProvider) {  
    this.appBusProvider = appBusProvider;
    this.configProvider = configProvider;
  }

  @Override
  public NetworkController get() {  
    return new NetworkController(appBusProvider.get(), configProvider.get());
  }

  public static Factory<NetworkController> create(Provider<AppBus> appBusProvider, Provider<NetworkModuleConfig> configProvider) {  
    return new NetworkController_Factory(appBusProvider, configProvider);
  }
}
