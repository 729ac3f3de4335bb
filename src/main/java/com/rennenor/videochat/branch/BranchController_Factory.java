/*
 * Builds BranchController instances from four providers. Each get() call pulls one value from
 * every provider and calls the controller's constructor, which registers the new controller on the
 * bus and starts the deep-link library. The static create() is shorthand for the constructor.
 */
package com.rennenor.videochat.branch;

import android.content.Context;

import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BranchController_Factory implements Factory<BranchController> {
  private final Provider<AppBus> appBusProvider;

  private final Provider<StatsRegistrar> statsRegistrarProvider;

  private final Provider<Context> contextProvider;

  private final Provider<VideoChatConfig> videoChatConfigProvider;

  /**
   * Stores the providers without calling them; no dependency is resolved until get().
   */
  public BranchController_Factory(Provider<AppBus> appBusProvider,
      Provider<StatsRegistrar> statsRegistrarProvider, Provider<Context> contextProvider,
      Provider<VideoChatConfig> videoChatConfigProvider) {
    this.appBusProvider = appBusProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
    this.contextProvider = contextProvider;
    this.videoChatConfigProvider = videoChatConfigProvider;
  }

  @Override
  public BranchController get() {
    return new BranchController(
        appBusProvider.get(),
        statsRegistrarProvider.get(),
        contextProvider.get(),
        videoChatConfigProvider.get());
  }

  /**
   * Returns the factory typed as the Factory interface.
   */
  public static Factory<BranchController> create(Provider<AppBus> appBusProvider,
      Provider<StatsRegistrar> statsRegistrarProvider, Provider<Context> contextProvider,
      Provider<VideoChatConfig> videoChatConfigProvider) {
    return new BranchController_Factory(
        appBusProvider, statsRegistrarProvider, contextProvider, videoChatConfigProvider);
  }
}
