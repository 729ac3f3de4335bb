/*
 * Builds a new UsersModel on each get() from four providers: Android Context, AppBus, the shared
 * KeyValueStorage and the serialization strategy. The strategy is passed on to the model's file
 * storage. Each call makes a fresh instance with no caching of its own.
 */
package com.ralvilin.android.app.user;

import android.content.Context;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.net.transport.serialization.ISerializationStrategy;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsersModel_Factory implements Factory<UsersModel> {
  private final Provider<Context> contextProvider;
  private final Provider<AppBus> appBusProvider;
  private final Provider<KeyValueStorage> storageProvider;
  private final Provider<ISerializationStrategy<Object>> strategyProvider;

  public UsersModel_Factory(
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<KeyValueStorage> storageProvider,
      Provider<ISerializationStrategy<Object>> strategyProvider) {
    this.contextProvider = contextProvider;
    this.appBusProvider = appBusProvider;
    this.storageProvider = storageProvider;
    this.strategyProvider = strategyProvider;
  }

  @Override
  public UsersModel get() {
    // Each provider is queried on every call, in the order the UsersModel constructor expects.
    return new UsersModel(contextProvider.get(), appBusProvider.get(), storageProvider.get(), strategyProvider.get());
  }

  public static Factory<UsersModel> create(
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<KeyValueStorage> storageProvider,
      Provider<ISerializationStrategy<Object>> strategyProvider) {
    // Static entry point that stores the providers without resolving any of them.
    return new UsersModel_Factory(contextProvider, appBusProvider, storageProvider, strategyProvider);
  }
}
