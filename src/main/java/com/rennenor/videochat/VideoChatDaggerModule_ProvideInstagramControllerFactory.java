/*
 * Supplies an InstagramController by passing four inputs to the module's
 * provideInstagramController: an Android Context, an AppBus, a VideoChatConfig and a
 * StatsRegistrar. Each input comes from its own provider stored at construction. Each get() call
 * asks all four providers and then the module once more, so the factory keeps no controller
 * itself. A null result is turned into an exception, while the static proxy takes the four values
 * directly from the caller and skips both the providers and the null check.
 */
package com.rennenor.videochat;

import android.content.Context;

import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.instagram.InstagramController;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideInstagramControllerFactory
    implements Factory<InstagramController> {
  private final VideoChatDaggerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppBus> appBusProvider;

  private final Provider<VideoChatConfig> configProvider;

  private final Provider<StatsRegistrar> statsRegistrarProvider;

  public VideoChatDaggerModule_ProvideInstagramControllerFactory(
      VideoChatDaggerModule module,
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<StatsRegistrar> statsRegistrarProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appBusProvider = appBusProvider;
    this.configProvider = configProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
  }

  @Override
  public InstagramController get() {
    // The providers run in argument order: context, bus, config, then registrar. An exception from
    // any one of them stops the remaining providers and the module call.
    return Preconditions.checkNotNull(
        module.provideInstagramController(
            contextProvider.get(),
            appBusProvider.get(),
            configProvider.get(),
            statsRegistrarProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InstagramController> create(
      VideoChatDaggerModule module,
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<StatsRegistrar> statsRegistrarProvider) {
    return new VideoChatDaggerModule_ProvideInstagramControllerFactory(
        module, contextProvider, appBusProvider, configProvider, statsRegistrarProvider);
  }

  /**
   * Proxies {@link VideoChatDaggerModule#provideInstagramController(Context, AppBus,
   * VideoChatConfig, StatsRegistrar)}.
   */
  public static InstagramController proxyProvideInstagramController(
      VideoChatDaggerModule instance,
      Context context,
      AppBus appBus,
      VideoChatConfig config,
      StatsRegistrar statsRegistrar) {
    // The caller owns the arguments here: nothing is fetched from providers, and a null result
    // passes through.
    return instance.provideInstagramController(context, appBus, config, statsRegistrar);
  }
}
