/*
 * Builds DeepLinkController for the dependency-injection framework. create wraps two providers,
 * and each get call asks both providers for a value and constructs a new controller, which then
 * registers itself on the bus.
 */
package com.rennenor.videochat.deeplink;

import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeepLinkController_Factory implements Factory<DeepLinkController> {
  private final Provider<AppBus> appBusProvider;
  private final Provider<StatsRegistrar> statsRegistrarProvider;  

  public DeepLinkController_Factory(Provider<AppBus> appBusProvider, Provider<StatsRegistrar> statsRegistrarProvider) {  
    this.appBusProvider = appBusProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
  }

  @Override
  public DeepLinkController get() {  
    // Arguments follow the constructor's order: the AppBus first, then the StatsRegistrar.
    return new DeepLinkController(appBusProvider.get(), statsRegistrarProvider.get());
  }

  public static Factory<DeepLinkController> create(Provider<AppBus> appBusProvider, Provider<StatsRegistrar> statsRegistrarProvider) {  
    return new DeepLinkController_Factory(appBusProvider, statsRegistrarProvider);
  }
}
