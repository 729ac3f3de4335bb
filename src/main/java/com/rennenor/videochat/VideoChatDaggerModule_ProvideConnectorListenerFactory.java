/*
 * Supplies an IConnectorListener from the module's provideConnectorListener, which receives an
 * AppStatisticsController and a VideoChatInformation. Both inputs come from providers held since
 * construction. Every get() call asks each provider once and the module once, and keeps no result
 * of its own. A null result ends in an exception rather than reaching the caller, while the static
 * proxy makes the same call with caller-supplied arguments and no null check.
 */
package com.rennenor.videochat;

import com.ralvilin.net.client.IConnectorListener;
import com.rennenor.videochat.config.VideoChatInformation;
import com.rennenor.videochat.stats.AppStatisticsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideConnectorListenerFactory
    implements Factory<IConnectorListener> {
  private final VideoChatDaggerModule module;

  private final Provider<AppStatisticsController> controllerProvider;

  private final Provider<VideoChatInformation> informationProvider;

  public VideoChatDaggerModule_ProvideConnectorListenerFactory(
      VideoChatDaggerModule module,
      Provider<AppStatisticsController> controllerProvider,
      Provider<VideoChatInformation> informationProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
    this.informationProvider = informationProvider;
  }

  @Override
  public IConnectorListener get() {
    // Java evaluates the controller provider before the information provider. An exception from
    // either one leaves the module method uncalled and propagates out of get().
    return Preconditions.checkNotNull(
        module.provideConnectorListener(controllerProvider.get(), informationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IConnectorListener> create(
      VideoChatDaggerModule module,
      Provider<AppStatisticsController> controllerProvider,
      Provider<VideoChatInformation> informationProvider) {
    return new VideoChatDaggerModule_ProvideConnectorListenerFactory(
        module, controllerProvider, informationProvider);
  }

  /**
   * Proxies {@link VideoChatDaggerModule#provideConnectorListener(AppStatisticsController,
   * VideoChatInformation)}.
   */
  public static IConnectorListener proxyProvideConnectorListener(
      VideoChatDaggerModule instance,
      AppStatisticsController controller,
      VideoChatInformation information) {
    return instance.provideConnectorListener(controller, information);
  }
}
