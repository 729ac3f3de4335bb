/*
 * Dagger factory for UserRoomsModel. Each get call builds a new instance from the current values
 * of the storage and stats providers, and create is a static shortcut that wraps the two providers
 * in a factory.
 */
package com.rennenor.videochat.rooms;

import com.ralvilin.android.storage.KeyValueStorage;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRoomsModel_Factory implements Factory<UserRoomsModel> {
  private final Provider<KeyValueStorage> storageProvider;

  private final Provider<StatsRegistrar> statsRegistrarProvider;

  public UserRoomsModel_Factory(
      Provider<KeyValueStorage> storageProvider,
      Provider<StatsRegistrar> statsRegistrarProvider) {

    this.storageProvider = storageProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
  }

  @Override
  public UserRoomsModel get() {
    return new UserRoomsModel(storageProvider.get(), statsRegistrarProvider.get());
  }

  public static Factory<UserRoomsModel> create(
          Provider<KeyValueStorage> storageProvider,
          Provider<StatsRegistrar> statsRegistrarProvider) {
    return new UserRoomsModel_Factory(storageProvider, statsRegistrarProvider);
  }
}
