/*
 * Builds LocalizationModel instances from a storage provider. Each get() fetches the storage and
 * constructs a new model, which reads its persisted state at once. The static create method only
 * wraps the constructor.
 */
package com.ralvilin.android.app.l10n;

import com.ralvilin.android.storage.KeyValueStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalizationModel_Factory implements Factory<LocalizationModel> {
  private final Provider<KeyValueStorage> storageProvider;

  public LocalizationModel_Factory(Provider<KeyValueStorage> storageProvider) {  
    this.storageProvider = storageProvider;
  }

  @Override
  public LocalizationModel get() {  
    return new LocalizationModel(storageProvider.get());
  }

  public static Factory<LocalizationModel> create(Provider<KeyValueStorage> storageProvider) {  
    return new LocalizationModel_Factory(storageProvider);
  }
}
