/*
 * Supplies a StatsRegistrar built by VideoChatDaggerModule.provideStatsRegistrar from an
 * AppStatisticsController. The room presenter listener factory takes both the registrar and the
 * controller as separate inputs.
 */
package com.rennenor.videochat;

import com.rennenor.videochat.stats.AppStatisticsController;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideStatsRegistrarFactory implements Factory<StatsRegistrar> {
  private final VideoChatDaggerModule module;
  private final Provider<AppStatisticsController> controllerProvider;

  public VideoChatDaggerModule_ProvideStatsRegistrarFactory(VideoChatDaggerModule module,
      Provider<AppStatisticsController> controllerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public StatsRegistrar get() {
    // The controller is resolved on each call. A null registrar becomes a NullPointerException, so
    // consumers such as the room presenter listener never receive null from this path.
    return Preconditions.checkNotNull(module.provideStatsRegistrar(controllerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatsRegistrar> create(VideoChatDaggerModule module,
      Provider<AppStatisticsController> controllerProvider) {
    return new VideoChatDaggerModule_ProvideStatsRegistrarFactory(module, controllerProvider);
  }

  /**
   * Direct call to the module with a given controller; the result is not checked for null.
   */
  public static StatsRegistrar proxyProvideStatsRegistrar(VideoChatDaggerModule instance,
      AppStatisticsController controller) {
    return instance.provideStatsRegistrar(controller);
  }
}
