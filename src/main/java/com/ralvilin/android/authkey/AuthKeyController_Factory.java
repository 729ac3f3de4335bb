/*
 * Dagger Factory for AuthKeyController. Each get builds a new controller from the model, config,
 * listener and bus providers, and create is a static shortcut to the constructor.
 */
package com.ralvilin.android.authkey;

import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthKeyController_Factory implements Factory<AuthKeyController> {
  private final Provider<AppBus> appBusProvider;

  private final Provider<AuthKeyModel> authKeyModelProvider;

  private final Provider<AuthKeyConfig> configProvider;

  private final Provider<AuthKeyControllerListener> listenerProvider;

  public AuthKeyController_Factory(
      Provider<AppBus> appBusProvider,
      Provider<AuthKeyModel> authKeyModelProvider,
      Provider<AuthKeyConfig> configProvider,
      Provider<AuthKeyControllerListener> listenerProvider) {
    this.appBusProvider = appBusProvider;
    this.authKeyModelProvider = authKeyModelProvider;
    this.configProvider = configProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public AuthKeyController get() {
    // All four providers are queried on every call. The new controller registers itself on the bus
    // in its constructor.
    return new AuthKeyController(
        appBusProvider.get(),
        authKeyModelProvider.get(),
        configProvider.get(),
        listenerProvider.get());
  }

  public static Factory<AuthKeyController> create(
      Provider<AppBus> appBusProvider,
      Provider<AuthKeyModel> authKeyModelProvider,
      Provider<AuthKeyConfig> configProvider,
      Provider<AuthKeyControllerListener> listenerProvider) {
    return new AuthKeyController_Factory(
        appBusProvider, authKeyModelProvider, configProvider, listenerProvider);
  }
}
