/*
 * Dagger Factory that builds a new SignModel from the storage provider on each get. create wraps
 * the constructor.
 */
package com.ralvilin.android.app.user.sign;

import com.ralvilin.android.storage.KeyValueStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignModel_Factory implements Factory<SignModel> {
  private final Provider<KeyValueStorage> storageProvider;

  public SignModel_Factory(Provider<KeyValueStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public SignModel get() {
    return new SignModel(storageProvider.get());
  }

  public static Factory<SignModel> create(Provider<KeyValueStorage> storageProvider) {
    return new SignModel_Factory(storageProvider);
  }
}
