/*
 * Supplies a DeviceControllerListener through the module's provideDeviceControllerListener, fed
 * with an AppStatisticsController and a VideoChatInformation taken from providers fixed at
 * construction. Each get() call queries both providers and the module again, so the factory itself
 * holds no built listener. A null from the module becomes an exception, while the static proxy
 * hands its arguments straight to the module and returns the result unchecked.
 */
package com.rennenor.videochat;

import com.ralvilin.android.app.device.DeviceControllerListener;
import com.rennenor.videochat.config.VideoChatInformation;
import com.rennenor.videochat.stats.AppStatisticsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideDeviceControllerListenerFactory
    implements Factory<DeviceControllerListener> {
  private final VideoChatDaggerModule module;

  private final Provider<AppStatisticsController> controllerProvider;

  private final Provider<VideoChatInformation> informationProvider;

  public VideoChatDaggerModule_ProvideDeviceControllerListenerFactory(
      VideoChatDaggerModule module,
      Provider<AppStatisticsController> controllerProvider,
      Provider<VideoChatInformation> informationProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
    this.informationProvider = informationProvider;
  }

  @Override
  public DeviceControllerListener get() {
    // By Java's left-to-right argument order, the controller provider is called first and the
    // information provider second. If either throws, the module method never runs and the
    // exception propagates out of get().
    return Preconditions.checkNotNull(
        module.provideDeviceControllerListener(controllerProvider.get(), informationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceControllerListener> create(
      VideoChatDaggerModule module,
      Provider<AppStatisticsController> controllerProvider,
      Provider<VideoChatInformation> informationProvider) {
    return new VideoChatDaggerModule_ProvideDeviceControllerListenerFactory(
        module, controllerProvider, informationProvider);
  }

  /**
   * Proxies {@link VideoChatDaggerModule#provideDeviceControllerListener(AppStatisticsController,
   * VideoChatInformation)}.
   */
  public static DeviceControllerListener proxyProvideDeviceControllerListener(
      VideoChatDaggerModule instance,
      AppStatisticsController controller,
      VideoChatInformation information) {
    return instance.provideDeviceControllerListener(controller, information);
  }
}
