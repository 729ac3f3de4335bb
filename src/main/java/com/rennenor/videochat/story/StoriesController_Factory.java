/*
 * Dagger factory that builds StoriesController from four providers, taking each dependency from
 * its provider only when get() is called.
 */
package com.rennenor.videochat.story;

import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.resource.ResourcesUploader;
import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoriesController_Factory implements Factory<StoriesController> {
  /**
   * Providers are stored instead of values, so dependencies are resolved on each get() rather than
   * at factory construction.
   */
  private final Provider<AppBus> appBusProvider;
  private final Provider<ResourcesUploader> resourcesUploaderProvider;
  private final Provider<ResourcesLoader> resourcesLoaderProvider;
  private final Provider<StoriesModel> storiesModelProvider;

  public StoriesController_Factory(Provider<AppBus> appBusProvider,
      Provider<ResourcesUploader> resourcesUploaderProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider,
      Provider<StoriesModel> storiesModelProvider) {
    this.appBusProvider = appBusProvider;
    this.resourcesUploaderProvider = resourcesUploaderProvider;
    this.resourcesLoaderProvider = resourcesLoaderProvider;
    this.storiesModelProvider = storiesModelProvider;
  }

  @Override
  public StoriesController get() {
    // Each call constructs a new controller, and that controller registers itself on the bus, so
    // calling get() twice yields two subscribed instances.
    return new StoriesController(appBusProvider.get(), resourcesUploaderProvider.get(), resourcesLoaderProvider.get(), storiesModelProvider.get());
  }

  public static Factory<StoriesController> create(Provider<AppBus> appBusProvider,
      Provider<ResourcesUploader> resourcesUploaderProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider,
      Provider<StoriesModel> storiesModelProvider) {
    // Static equivalent of the constructor; the providers are stored, not invoked, until get().
    return new StoriesController_Factory(appBusProvider, resourcesUploaderProvider, resourcesLoaderProvider, storiesModelProvider);
  }
}
