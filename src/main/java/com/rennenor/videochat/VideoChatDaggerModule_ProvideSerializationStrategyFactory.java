/*
 * Supplies the ISerializationStrategy<Object> used by the network transport. It passes a
 * ClientExternalizatorNumerableFactory from its provider to
 * VideoChatDaggerModule.provideSerializationStrategy on each get(). A null result from get()
 * becomes an exception.
 */
package com.rennenor.videochat;

import com.ralvilin.net.cloud.ext.ClientExternalizatorNumerableFactory;
import com.ralvilin.net.transport.serialization.ISerializationStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideSerializationStrategyFactory implements Factory<ISerializationStrategy<Object>> {
  private final VideoChatDaggerModule module;
  private final Provider<ClientExternalizatorNumerableFactory> extFactoryProvider;

  public VideoChatDaggerModule_ProvideSerializationStrategyFactory(VideoChatDaggerModule module,
      Provider<ClientExternalizatorNumerableFactory> extFactoryProvider) {
    this.module = module;
    this.extFactoryProvider = extFactoryProvider;
  }

  @Override
  public ISerializationStrategy<Object> get() {
    // The externalizator factory is fetched per call. A null strategy from the module becomes a
    // NullPointerException here instead of failing later inside the transport.
    return Preconditions.checkNotNull(module.provideSerializationStrategy(extFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISerializationStrategy<Object>> create(VideoChatDaggerModule module,
      Provider<ClientExternalizatorNumerableFactory> extFactoryProvider) {
    return new VideoChatDaggerModule_ProvideSerializationStrategyFactory(module, extFactoryProvider);
  }

  /**
   * Takes an already resolved externalizator factory and returns the module's strategy without a
   * null check.
   */
  public static ISerializationStrategy<Object> proxyProvideSerializationStrategy(
      VideoChatDaggerModule instance, ClientExternalizatorNumerableFactory extFactory) {
    return instance.provideSerializationStrategy(extFactory);
  }
}
