/*
 * Dagger factory that builds RateUsManager from four providers. Each get() asks every provider for
 * a value and calls the constructor, which also registers the new instance on the bus, so each
 * call yields a separate bus subscriber.
 */
package com.rennenor.videochat.rateus;

import android.content.Context;

import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RateUsManager_Factory implements Factory<RateUsManager> {
  private final Provider<AppBus> appBusProvider;

  private final Provider<VideoChatConfig> videoChatConfigProvider;

  private final Provider<Context> contextProvider;

  private final Provider<StatsRegistrar> statsRegistrarProvider;

  public RateUsManager_Factory(
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> videoChatConfigProvider,
      Provider<Context> contextProvider,
      Provider<StatsRegistrar> statsRegistrarProvider) {
    this.appBusProvider = appBusProvider;
    this.videoChatConfigProvider = videoChatConfigProvider;
    this.contextProvider = contextProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
  }

  @Override
  public RateUsManager get() {
    return new RateUsManager(
        appBusProvider.get(),
        videoChatConfigProvider.get(),
        contextProvider.get(),
        statsRegistrarProvider.get());
  }

  /**
   * Static entry point that returns the factory typed as the Factory interface; it only stores the
   * providers and resolves nothing until get() is called.
   */
  public static Factory<RateUsManager> create(
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> videoChatConfigProvider,
      Provider<Context> contextProvider,
      Provider<StatsRegistrar> statsRegistrarProvider) {
    return new RateUsManager_Factory(
        appBusProvider, videoChatConfigProvider, contextProvider, statsRegistrarProvider);
  }
}
