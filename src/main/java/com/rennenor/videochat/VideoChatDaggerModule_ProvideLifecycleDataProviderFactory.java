/*
 * Supplies a LifecycleDataProvider by calling the module's no-argument
 * provideLifecycleDataProvider each time get() runs. The factory holds only the module and stores
 * no result.
 */
package com.rennenor.videochat;

import com.rennenor.videochat.domain.lifecycle.LifecycleDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoChatDaggerModule_ProvideLifecycleDataProviderFactory
    implements Factory<LifecycleDataProvider> {
  private final VideoChatDaggerModule module;

  public VideoChatDaggerModule_ProvideLifecycleDataProviderFactory(
      VideoChatDaggerModule module) {
    this.module = module;
  }

  @Override
  public LifecycleDataProvider get() {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        module.provideLifecycleDataProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor, but returns the instance typed as Factory.
   */
  public static Factory<LifecycleDataProvider> create(VideoChatDaggerModule module) {
    return new VideoChatDaggerModule_ProvideLifecycleDataProviderFactory(module);
  }

  /** Proxies {@link VideoChatDaggerModule#provideLifecycleDataProvider()}. */
  public static LifecycleDataProvider proxyProvideLifecycleDataProvider(
      VideoChatDaggerModule instance) {
    // Bypasses the null check that get() applies.
    return instance.provideLifecycleDataProvider();
  }
}
