/*
 * Dagger Factory for ResourcesLoader. get reads the three providers' current values and does not
 * cache, so each call builds a new loader with its own handler thread and bus registrations.
 */
package com.ralvilin.android.app.resource;

import com.ralvilin.android.app.net.ResourcesController;
import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourcesLoader_Factory implements Factory<ResourcesLoader> {
  private final Provider<AppBus> appBusProvider;
  private final Provider<ResourceModuleConfig> configProvider;
  private final Provider<ResourcesController> resourcesControllerProvider;

  public ResourcesLoader_Factory(
      Provider<AppBus> appBusProvider,
      Provider<ResourceModuleConfig> configProvider,
      Provider<ResourcesController> resourcesControllerProvider) {
    this.appBusProvider = appBusProvider;
    this.configProvider = configProvider;
    this.resourcesControllerProvider = resourcesControllerProvider;
  }

  @Override
  public ResourcesLoader get() {
    return new ResourcesLoader(appBusProvider.get(), configProvider.get(), resourcesControllerProvider.get());
  }

  /**
   * Static entry point that does the same as calling the constructor.
   */
  public static Factory<ResourcesLoader> create(
      Provider<AppBus> appBusProvider,
      Provider<ResourceModuleConfig> configProvider,
      Provider<ResourcesController> resourcesControllerProvider) {
    return new ResourcesLoader_Factory(appBusProvider, configProvider, resourcesControllerProvider);
  }
}
