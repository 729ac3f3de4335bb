/*
 * Builds StoriesModel instances for dependency injection by reading each of the five dependencies
 * from its Provider. Each get() call creates a new model from the values the providers return at
 * that moment.
 */
package com.rennenor.videochat.story;

import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.storage.KeyValueStorage;
import com.rennenor.videochat.config.VideoChatConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The providers are kept rather than resolved at construction, so nothing is read until get() is
 * called.
 */
public final class StoriesModel_Factory implements Factory<StoriesModel> {
  private final Provider<AppBus> appBusProvider;

  private final Provider<KeyValueStorage> storageProvider;

  private final Provider<VideoChatConfig> configProvider;

  private final Provider<ResourcesLoader> resourcesLoaderProvider;

  private final Provider<SignModel> signModelProvider;

  public StoriesModel_Factory(
      Provider<AppBus> appBusProvider,
      Provider<KeyValueStorage> storageProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider,
      Provider<SignModel> signModelProvider) {
    this.appBusProvider = appBusProvider;
    this.storageProvider = storageProvider;
    this.configProvider = configProvider;
    this.resourcesLoaderProvider = resourcesLoaderProvider;
    this.signModelProvider = signModelProvider;
  }

  @Override
  public StoriesModel get() {
    return new StoriesModel(
        appBusProvider.get(),
        storageProvider.get(),
        configProvider.get(),
        resourcesLoaderProvider.get(),
        signModelProvider.get());
  }

  /**
   * Static entry point that only wraps the providers in a new factory; it does not call get() on
   * any provider.
   */
  public static Factory<StoriesModel> create(
      Provider<AppBus> appBusProvider,
      Provider<KeyValueStorage> storageProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider,
      Provider<SignModel> signModelProvider) {
    return new StoriesModel_Factory(
        appBusProvider,
        storageProvider,
        configProvider,
        resourcesLoaderProvider,
        signModelProvider);
  }
}
