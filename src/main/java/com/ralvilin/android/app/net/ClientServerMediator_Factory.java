/*
 * Builds ClientServerMediator instances from three providers. Each get() fetches the bus, the
 * network config and the server controller and constructs a new mediator. That mediator registers
 * itself and its waiter on the bus and starts its own handler thread, so every call creates
 * another thread. The static create method only wraps the constructor.
 */
package com.ralvilin.android.app.net;

import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientServerMediator_Factory implements Factory<ClientServerMediator> {
  private final Provider<AppBus> appBusProvider;
  private final Provider<NetworkModuleConfig> configProvider;
  private final Provider<ServerController> serverControllerProvider;

  public ClientServerMediator_Factory(Provider<AppBus> appBusProvider,
      Provider<NetworkModuleConfig> configProvider, Provider<ServerController> serverControllerProvider) {  
    this.appBusProvider = appBusProvider;
    this.configProvider = configProvider;
    this.serverControllerProvider = serverControllerProvider;
  }

  @Override
  public ClientServerMediator get() {  
    return new ClientServerMediator(appBusProvider.get(), configProvider.get(), serverControllerProvider.get());
  }

  public static Factory<ClientServerMediator> create(Provider<AppBus> appBusProvider, Provider<NetworkModuleConfig> configProvider, Provider<ServerController> serverControllerProvider) {  
    return new ClientServerMediator_Factory(appBusProvider, configProvider, serverControllerProvider);
  }
}
