/*
 * Supplies a KeyValueStorage through the module's provideKeyValueStorage, given an Android Context
 * and an ISerializationStrategy over Object. Both come from providers held since construction, and
 * each get() call fetches them again and invokes the module again. No storage instance is kept
 * here. A null result becomes an exception, whereas the static proxy passes caller-supplied values
 * straight through with no check.
 */
package com.rennenor.videochat;

import android.content.Context;

import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.net.transport.serialization.ISerializationStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideKeyValueStorageFactory
    implements Factory<KeyValueStorage> {
  private final VideoChatDaggerModule module;

  private final Provider<Context> contextProvider;

  /**
   * Java generics are invariant, so only a provider of exactly ISerializationStrategy<Object> fits
   * here, not one over a narrower type.
   */
  private final Provider<ISerializationStrategy<Object>> strategyProvider;

  public VideoChatDaggerModule_ProvideKeyValueStorageFactory(
      VideoChatDaggerModule module,
      Provider<Context> contextProvider,
      Provider<ISerializationStrategy<Object>> strategyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.strategyProvider = strategyProvider;
  }

  @Override
  public KeyValueStorage get() {
    // The context is fetched before the strategy. An exception from either provider propagates and
    // skips the module call.
    return Preconditions.checkNotNull(
        module.provideKeyValueStorage(contextProvider.get(), strategyProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KeyValueStorage> create(
      VideoChatDaggerModule module,
      Provider<Context> contextProvider,
      Provider<ISerializationStrategy<Object>> strategyProvider) {
    return new VideoChatDaggerModule_ProvideKeyValueStorageFactory(
        module, contextProvider, strategyProvider);
  }

  /**
   * Proxies {@link VideoChatDaggerModule#provideKeyValueStorage(Context,
   * ISerializationStrategy)}.
   */
  public static KeyValueStorage proxyProvideKeyValueStorage(
      VideoChatDaggerModule instance,
      Context context,
      ISerializationStrategy<Object> strategy) {
    return instance.provideKeyValueStorage(context, strategy);
  }
}
