/*
 * Builds AvatarDownloadController instances for Dagger from three providers, one each for the bus,
 * the user model and the resource loader.
 */
package com.rennenor.videochat.profile;

import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.UsersModel;
import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvatarDownloadController_Factory implements Factory<AvatarDownloadController> {
  private final Provider<AppBus> appBusProvider;
  private final Provider<UsersModel> usersModelProvider;
  private final Provider<ResourcesLoader> resourcesLoaderProvider;

  public AvatarDownloadController_Factory(
      Provider<AppBus> appBusProvider,
      Provider<UsersModel> usersModelProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider) {
    this.appBusProvider = appBusProvider;
    this.usersModelProvider = usersModelProvider;
    this.resourcesLoaderProvider = resourcesLoaderProvider;
  }

  @Override
  public AvatarDownloadController get() {
    return new AvatarDownloadController(
        appBusProvider.get(), usersModelProvider.get(), resourcesLoaderProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor; the providers are stored, not called,
   * until get runs.
   */
  public static Factory<AvatarDownloadController> create(
      Provider<AppBus> appBusProvider,
      Provider<UsersModel> usersModelProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider) {
    return new AvatarDownloadController_Factory(
        appBusProvider, usersModelProvider, resourcesLoaderProvider);
  }
}
