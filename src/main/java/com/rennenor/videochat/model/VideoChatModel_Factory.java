/*
 * Dagger Factory for VideoChatModel: it holds providers for the bus and the storage and, on each
 * get(), pulls both and constructs a fresh model, whose constructor registers it on the bus.
 */
package com.rennenor.videochat.model;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.storage.KeyValueStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoChatModel_Factory implements Factory<VideoChatModel> {
  private final Provider<AppBus> appBusProvider;

  private final Provider<KeyValueStorage> storageProvider;

  public VideoChatModel_Factory(
      Provider<AppBus> appBusProvider, Provider<KeyValueStorage> storageProvider) {
    this.appBusProvider = appBusProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public VideoChatModel get() {
    return new VideoChatModel(appBusProvider.get(), storageProvider.get());
  }

  /**
   * Static entry equivalent to the constructor, typed as the Factory interface.
   */
  public static Factory<VideoChatModel> create(
      Provider<AppBus> appBusProvider, Provider<KeyValueStorage> storageProvider) {
    return new VideoChatModel_Factory(appBusProvider, storageProvider);
  }
}
