/*
 * Supplies ProfileModel instances for Dagger, passing in the storage from its provider.
 */
package com.rennenor.videochat.profile;

import com.ralvilin.android.storage.KeyValueStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileModel_Factory implements Factory<ProfileModel> {
  private final Provider<KeyValueStorage> storageProvider;

  public ProfileModel_Factory(Provider<KeyValueStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public ProfileModel get() {
    return new ProfileModel(storageProvider.get());
  }

  public static Factory<ProfileModel> create(Provider<KeyValueStorage> storageProvider) {
    return new ProfileModel_Factory(storageProvider);
  }
}
