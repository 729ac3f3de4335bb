/*
 * Gives the component the AppBus from the module. get() calls provideBus on each request and
 * rejects null, create() wraps a module, and the proxy skips the null check.
 */
package com.rennenor.videochat;

import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoChatDaggerModule_ProvideBusFactory implements Factory<AppBus> {
  private final VideoChatDaggerModule module;

  public VideoChatDaggerModule_ProvideBusFactory(VideoChatDaggerModule module) {
    this.module = module;
  }

  @Override
  public AppBus get() {
    // A null bus fails here with a NullPointerException and this message.
    return Preconditions.checkNotNull(
        module.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppBus> create(VideoChatDaggerModule module) {
    return new VideoChatDaggerModule_ProvideBusFactory(module);
  }

  /** Proxies {@link VideoChatDaggerModule#provideBus()}. */
  public static AppBus proxyProvideBus(VideoChatDaggerModule instance) {
    return instance.provideBus();
  }
}
