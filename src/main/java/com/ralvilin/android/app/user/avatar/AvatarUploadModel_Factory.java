/*
 * Builds AvatarUploadModel instances from a bus provider and a storage provider. Neither provider
 * is read until get is called. create is a static alternative to the constructor.
 */
package com.ralvilin.android.app.user.avatar;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.storage.KeyValueStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvatarUploadModel_Factory implements Factory<AvatarUploadModel> {
  private final Provider<AppBus> appBusProvider;
  private final Provider<KeyValueStorage> storageProvider;

  public AvatarUploadModel_Factory(Provider<AppBus> appBusProvider, Provider<KeyValueStorage> storageProvider) {  
    this.appBusProvider = appBusProvider;
    this.storageProvider = storageProvider;
  }

  /**
   * Each call creates a new model with its own empty cache. Because of the model constructor,
   * every new model also registers itself on the bus.
   */
  @Override
  public AvatarUploadModel get() {  
    return new AvatarUploadModel(appBusProvider.get(), storageProvider.get());
  }

  public static Factory<AvatarUploadModel> create(Provider<AppBus> appBusProvider, Provider<KeyValueStorage> storageProvider) {  
    return new AvatarUploadModel_Factory(appBusProvider, storageProvider);
  }
}
