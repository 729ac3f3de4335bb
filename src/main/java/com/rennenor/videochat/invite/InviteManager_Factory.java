/*
 * Builds InviteManager for dependency injection, pulling the bus, config and stats registrar from
 * their providers.
 */
package com.rennenor.videochat.invite;

import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InviteManager_Factory implements Factory<InviteManager> {
  private final Provider<AppBus> appBusProvider;

  private final Provider<VideoChatConfig> configProvider;

  private final Provider<StatsRegistrar> statsRegistrarProvider;

  public InviteManager_Factory(Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> configProvider, Provider<StatsRegistrar> statsRegistrarProvider) {
    this.appBusProvider = appBusProvider;
    this.configProvider = configProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
  }

  /**
   * Each call reads all three providers and constructs a new InviteManager, which registers itself
   * on the bus. get itself does no caching.
   */
  @Override
  public InviteManager get() {
    return new InviteManager(appBusProvider.get(), configProvider.get(), statsRegistrarProvider.get());
  }

  /**
   * Static helper that does the same as the constructor.
   */
  public static Factory<InviteManager> create(Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> configProvider, Provider<StatsRegistrar> statsRegistrarProvider) {
    return new InviteManager_Factory(appBusProvider, configProvider, statsRegistrarProvider);
  }
}
