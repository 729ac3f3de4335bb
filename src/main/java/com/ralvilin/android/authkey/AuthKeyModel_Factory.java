/*
 * Dagger Factory that builds a new AuthKeyModel from the storage provider on each get. create
 * wraps the constructor.
 */
package com.ralvilin.android.authkey;

import com.ralvilin.android.storage.KeyValueStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthKeyModel_Factory implements Factory<AuthKeyModel> {
  private final Provider<KeyValueStorage> storageProvider;

  public AuthKeyModel_Factory(Provider<KeyValueStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public AuthKeyModel get() {
    return new AuthKeyModel(storageProvider.get());
  }

  public static Factory<AuthKeyModel> create(Provider<KeyValueStorage> storageProvider) {
    return new AuthKeyModel_Factory(storageProvider);
  }
}
