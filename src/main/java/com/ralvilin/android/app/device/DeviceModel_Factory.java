/*
 * Dagger factory whose get builds a new DeviceModel from the storage provider's current value.
 * This class caches nothing itself, so repeated get calls return separate instances.
 */
package com.ralvilin.android.app.device;

import com.ralvilin.android.storage.KeyValueStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceModel_Factory implements Factory<DeviceModel> {
  private final Provider<KeyValueStorage> storageProvider;

  public DeviceModel_Factory(Provider<KeyValueStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public DeviceModel get() {
    return new DeviceModel(storageProvider.get());
  }

  public static Factory<DeviceModel> create(Provider<KeyValueStorage> storageProvider) {
    return new DeviceModel_Factory(storageProvider);
  }
}
