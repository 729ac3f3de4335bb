/*
 * Supplies AppStatisticsController by calling the module's provider method with values from five
 * providers for the bus, config, video chat model, resource loader and localization model. get()
 * resolves all five dependencies and calls the module method again on every call, so this class
 * does no caching itself. A null result is rejected with a NullPointerException. A static create
 * method builds the factory, and a static proxy calls the module method directly.
 */
package com.rennenor.videochat;

import com.ralvilin.android.app.l10n.LocalizationModel;
import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.resources.URLResourceLoader;
import com.rennenor.videochat.stats.AppStatisticsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideAppStatisticsControllerFactory
    implements Factory<AppStatisticsController> {
  /**
   * Module instance whose provideAppStatisticsController does the actual construction.
   */
  private final VideoChatDaggerModule module;

  private final Provider<AppBus> appBusProvider;

  private final Provider<VideoChatConfig> configProvider;

  private final Provider<VideoChatModel> videoChatModelProvider;

  private final Provider<URLResourceLoader> uRLResourceLoaderProvider;

  private final Provider<LocalizationModel> localizationModelProvider;

  public VideoChatDaggerModule_ProvideAppStatisticsControllerFactory(
      VideoChatDaggerModule module,
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<VideoChatModel> videoChatModelProvider,
      Provider<URLResourceLoader> uRLResourceLoaderProvider,
      Provider<LocalizationModel> localizationModelProvider) {
    this.module = module;
    this.appBusProvider = appBusProvider;
    this.configProvider = configProvider;
    this.videoChatModelProvider = videoChatModelProvider;
    this.uRLResourceLoaderProvider = uRLResourceLoaderProvider;
    this.localizationModelProvider = localizationModelProvider;
  }

  @Override
  public AppStatisticsController get() {
    // Preconditions.checkNotNull throws a NullPointerException with the given message if the
    // module method returns null, so callers of get() never receive null.
    return Preconditions.checkNotNull(
        module.provideAppStatisticsController(
            appBusProvider.get(),
            configProvider.get(),
            videoChatModelProvider.get(),
            uRLResourceLoaderProvider.get(),
            localizationModelProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, taking the same module and providers.
   */
  public static Factory<AppStatisticsController> create(
      VideoChatDaggerModule module,
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<VideoChatModel> videoChatModelProvider,
      Provider<URLResourceLoader> uRLResourceLoaderProvider,
      Provider<LocalizationModel> localizationModelProvider) {
    return new VideoChatDaggerModule_ProvideAppStatisticsControllerFactory(module, appBusProvider, configProvider, videoChatModelProvider, uRLResourceLoaderProvider, localizationModelProvider);
  }

  /**
   * Calls the module method with ready values; unlike get(), it does not check the result for
   * null.
   */
  public static AppStatisticsController proxyProvideAppStatisticsController(
      VideoChatDaggerModule instance,
      AppBus appBus,
      VideoChatConfig config,
      VideoChatModel videoChatModel,
      URLResourceLoader resourceLoader,
      LocalizationModel localizationModel) {
    return instance.provideAppStatisticsController(appBus, config, videoChatModel, resourceLoader, localizationModel);
  }
}
