/*
 * Supplies an AuthKeyControllerListener from the module's provideAuthKeyControllerListener, built
 * from an AppStatisticsController and a VideoChatInformation taken from their providers. Nothing
 * is cached here: every get() call queries both providers again and calls the module again. A null
 * from the module is turned into an exception. The static proxy method reaches the same module
 * method with arguments the caller supplies, and it does no null check.
 */
package com.rennenor.videochat;

import com.ralvilin.android.authkey.AuthKeyControllerListener;
import com.rennenor.videochat.config.VideoChatInformation;
import com.rennenor.videochat.stats.AppStatisticsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideAuthKeyControllerListenerFactory
    implements Factory<AuthKeyControllerListener> {
  private final VideoChatDaggerModule module;

  private final Provider<AppStatisticsController> controllerProvider;

  private final Provider<VideoChatInformation> informationProvider;

  public VideoChatDaggerModule_ProvideAuthKeyControllerListenerFactory(
      VideoChatDaggerModule module,
      Provider<AppStatisticsController> controllerProvider,
      Provider<VideoChatInformation> informationProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
    this.informationProvider = informationProvider;
  }

  @Override
  public AuthKeyControllerListener get() {
    // Java evaluates the arguments left to right, so the statistics controller is obtained before
    // the information object. If either provider throws, the module method is not called and the
    // exception leaves get().
    return Preconditions.checkNotNull(
        module.provideAuthKeyControllerListener(
            controllerProvider.get(), informationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthKeyControllerListener> create(
      VideoChatDaggerModule module,
      Provider<AppStatisticsController> controllerProvider,
      Provider<VideoChatInformation> informationProvider) {
    return new VideoChatDaggerModule_ProvideAuthKeyControllerListenerFactory(
        module, controllerProvider, informationProvider);
  }

  /**
   * Proxies {@link VideoChatDaggerModule#provideAuthKeyControllerListener(AppStatisticsController,
   * VideoChatInformation)}.
   */
  public static AuthKeyControllerListener proxyProvideAuthKeyControllerListener(
      VideoChatDaggerModule instance,
      AppStatisticsController controller,
      VideoChatInformation information) {
    return instance.provideAuthKeyControllerListener(controller, information);
  }
}
