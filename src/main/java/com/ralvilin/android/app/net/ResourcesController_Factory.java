/*
 * Dagger-style factory that holds one provider per ResourcesController constructor dependency and
 * builds the controller from them on demand.
 */
package com.ralvilin.android.app.net;

import android.content.Context;

import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourcesController_Factory implements Factory<ResourcesController> {
  private final Provider<AppBus> appBusProvider;
  private final Provider<Context> contextProvider;
  private final Provider<NetworkModuleConfig> configProvider;
  private final Provider<SignModel> signModelProvider;
  private final Provider<ServerController> serverControllerProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public ResourcesController_Factory(Provider<AppBus> appBusProvider,
      Provider<Context> contextProvider, Provider<NetworkModuleConfig> configProvider,
      Provider<SignModel> signModelProvider,
      Provider<ServerController> serverControllerProvider) {  
    this.appBusProvider = appBusProvider;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.signModelProvider = signModelProvider;
    this.serverControllerProvider = serverControllerProvider;
  }

  /**
   * Each call resolves all five providers and constructs a fresh controller, which registers
   * itself on the bus; this method keeps no instance of its own.
   */
  @Override
  public ResourcesController get() {    
    return new ResourcesController(
        appBusProvider.get(), contextProvider.get(), configProvider.get(), signModelProvider.get(), serverControllerProvider.get());  
  }

  /**
   * Static entry point equivalent to the constructor, returning the factory typed as
   * Factory<ResourcesController>.
   */
  public static Factory<ResourcesController> create(Provider<AppBus> appBusProvider,
      Provider<Context> contextProvider, Provider<NetworkModuleConfig> configProvider,
      Provider<SignModel> signModelProvider,
      Provider<ServerController> serverControllerProvider) {  
    return new ResourcesController_Factory(
        appBusProvider, contextProvider, configProvider, signModelProvider, serverControllerProvider);  }
}
