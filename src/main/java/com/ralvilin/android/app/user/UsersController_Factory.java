/*
 * Builds a new UsersController on each get() by taking the bus, config and model from their
 * providers. Each call makes a fresh instance with no caching.
 */
package com.ralvilin.android.app.user;

import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsersController_Factory implements Factory<UsersController> {
  private final Provider<AppBus> appBusProvider;
  private final Provider<UserModuleConfig> configProvider;
  private final Provider<UsersModel> usersModelProvider;

  public UsersController_Factory(
      Provider<AppBus> appBusProvider,
      Provider<UserModuleConfig> configProvider,
      Provider<UsersModel> usersModelProvider) {
    this.appBusProvider = appBusProvider;
    this.configProvider = configProvider;
    this.usersModelProvider = usersModelProvider;
  }

  @Override
  public UsersController get() {
    // Dependencies are fetched from the providers on every call, in constructor order.
    return new UsersController(appBusProvider.get(), configProvider.get(), usersModelProvider.get());
  }

  public static Factory<UsersController> create(
      Provider<AppBus> appBusProvider,
      Provider<UserModuleConfig> configProvider,
      Provider<UsersModel> usersModelProvider) {
    // Static entry point that wraps the three providers without resolving any of them.
    return new UsersController_Factory(appBusProvider, configProvider, usersModelProvider);
  }
}
