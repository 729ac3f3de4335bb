/*
 * Supplies a ClientExternalizatorNumerableFactory from the module's no-argument
 * provideExternalizatorFactory. It needs nothing but the module, calls it again on each get(), and
 * keeps no result between calls.
 */
package com.rennenor.videochat;

import com.ralvilin.net.cloud.ext.ClientExternalizatorNumerableFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoChatDaggerModule_ProvideExternalizatorFactoryFactory
    implements Factory<ClientExternalizatorNumerableFactory> {
  private final VideoChatDaggerModule module;

  public VideoChatDaggerModule_ProvideExternalizatorFactoryFactory(VideoChatDaggerModule module) {
    this.module = module;
  }

  @Override
  public ClientExternalizatorNumerableFactory get() {
    // A null return triggers a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideExternalizatorFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, but hands callers the instance typed as Factory.
   */
  public static Factory<ClientExternalizatorNumerableFactory> create(
      VideoChatDaggerModule module) {
    return new VideoChatDaggerModule_ProvideExternalizatorFactoryFactory(module);
  }

  /** Proxies {@link VideoChatDaggerModule#provideExternalizatorFactory()}. */
  public static ClientExternalizatorNumerableFactory proxyProvideExternalizatorFactory(
      VideoChatDaggerModule instance) {
    // No null check here, unlike get().
    return instance.provideExternalizatorFactory();
  }
}
