/*
 * Supplies a CpuMonitor by calling the module's no-argument provideCpuMonitor on every get() call,
 * holding only the module reference and rejecting a null result.
 */
package com.rennenor.videochat;

import com.rennenor.videochat.media.stats.CpuMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoChatDaggerModule_ProvideCpuMonitorFactory
    implements Factory<CpuMonitor> {
  private final VideoChatDaggerModule module;

  public VideoChatDaggerModule_ProvideCpuMonitorFactory(VideoChatDaggerModule module) {
    this.module = module;
  }

  @Override
  public CpuMonitor get() {
    // If the module returns null, a NullPointerException carries this message. The static proxy
    // below returns whatever the module gives, null included.
    return Preconditions.checkNotNull(
        module.provideCpuMonitor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CpuMonitor> create(VideoChatDaggerModule module) {
    return new VideoChatDaggerModule_ProvideCpuMonitorFactory(module);
  }

  /** Proxies {@link VideoChatDaggerModule#provideCpuMonitor()}. */
  public static CpuMonitor proxyProvideCpuMonitor(VideoChatDaggerModule instance) {
    return instance.provideCpuMonitor();
  }
}
