/*
 * Supplies a LogFactory by calling the module's no-argument provideLogFactory on each get(). The
 * module is its only state, and a null result is turned into an exception.
 */
package com.rennenor.videochat;

import com.ralvilin.android.log.LogFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoChatDaggerModule_ProvideLogFactoryFactory implements Factory<LogFactory> {
  private final VideoChatDaggerModule module;

  public VideoChatDaggerModule_ProvideLogFactoryFactory(VideoChatDaggerModule module) {
    this.module = module;
  }

  @Override
  public LogFactory get() {
    // If the module yields null, a NullPointerException carries this message.
    return Preconditions.checkNotNull(
        module.provideLogFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LogFactory> create(VideoChatDaggerModule module) {
    return new VideoChatDaggerModule_ProvideLogFactoryFactory(module);
  }

  /** Proxies {@link VideoChatDaggerModule#provideLogFactory()}. */
  public static LogFactory proxyProvideLogFactory(VideoChatDaggerModule instance) {
    // Returns the module's value unchecked, unlike get().
    return instance.provideLogFactory();
  }
}
