/*
 * Supplies the RoomContract.PresenterListener that the room screen reports to. It gathers five
 * collaborators from providers on each get(): the application bus, stats registrar, statistics
 * controller, chat information and orientation manager.
 * VideoChatDaggerModule.provideRoomPresenterListener joins these into one listener. Nothing is
 * cached in this class, so reuse depends on the providers or the module.
 */
package com.rennenor.videochat;

import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatInformation;
import com.rennenor.videochat.stats.AppStatisticsController;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;
import com.rennenor.videochat.ui.room.RoomContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideRoomPresenterListenerFactory implements Factory<RoomContract.PresenterListener> {
  private final VideoChatDaggerModule module;
  private final Provider<AppBus> appBusProvider;
  private final Provider<StatsRegistrar> statsRegistrarProvider;
  /**
   * Asked separately from the stats registrar even though
   * VideoChatDaggerModule_ProvideStatsRegistrarFactory builds the registrar from this same
   * controller type. Whether both receive one instance depends on how the graph scopes the
   * controller.
   */
  private final Provider<AppStatisticsController> controllerProvider;
  private final Provider<VideoChatInformation> informationProvider;
  private final Provider<DeviceOrientationManager> deviceOrientationManagerProvider;

  public VideoChatDaggerModule_ProvideRoomPresenterListenerFactory(VideoChatDaggerModule module,
      Provider<AppBus> appBusProvider, Provider<StatsRegistrar> statsRegistrarProvider,
      Provider<AppStatisticsController> controllerProvider,
      Provider<VideoChatInformation> informationProvider,
      Provider<DeviceOrientationManager> deviceOrientationManagerProvider) {
    this.module = module;
    this.appBusProvider = appBusProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
    this.controllerProvider = controllerProvider;
    this.informationProvider = informationProvider;
    this.deviceOrientationManagerProvider = deviceOrientationManagerProvider;
  }

  @Override
  public RoomContract.PresenterListener get() {
    // Providers are resolved in argument order: bus, registrar, controller, information,
    // orientation manager. Any provider that throws stops the call before the module runs. A null
    // listener is turned into a NullPointerException.
    return Preconditions.checkNotNull(module.provideRoomPresenterListener(appBusProvider.get(), statsRegistrarProvider.get(), controllerProvider.get(), informationProvider.get(), deviceOrientationManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RoomContract.PresenterListener> create(VideoChatDaggerModule module,
      Provider<AppBus> appBusProvider, Provider<StatsRegistrar> statsRegistrarProvider,
      Provider<AppStatisticsController> controllerProvider,
      Provider<VideoChatInformation> informationProvider,
      Provider<DeviceOrientationManager> deviceOrientationManagerProvider) {
    return new VideoChatDaggerModule_ProvideRoomPresenterListenerFactory(module, appBusProvider, statsRegistrarProvider, controllerProvider, informationProvider, deviceOrientationManagerProvider);
  }

  /**
   * Skips the providers and the null check; the caller must supply all five collaborators.
   */
  public static RoomContract.PresenterListener proxyProvideRoomPresenterListener(
      VideoChatDaggerModule instance, AppBus appBus, StatsRegistrar statsRegistrar,
      AppStatisticsController controller, VideoChatInformation information,
      DeviceOrientationManager deviceOrientationManager) {
    return instance.provideRoomPresenterListener(appBus, statsRegistrar, controller, information, deviceOrientationManager);
  }
}
