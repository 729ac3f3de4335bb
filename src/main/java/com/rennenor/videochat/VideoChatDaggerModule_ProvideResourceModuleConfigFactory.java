/*
 * Supplies a ResourceModuleConfig assembled by VideoChatDaggerModule.provideResourceModuleConfig
 * from a VideoChatConfig and a VideoChatInformation. Both inputs are resolved lazily on each
 * get(). The static proxy lets a caller that already holds both values reach the module without
 * providers.
 */
package com.rennenor.videochat;

import com.ralvilin.android.app.resource.ResourceModuleConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.config.VideoChatInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideResourceModuleConfigFactory implements Factory<com.ralvilin.android.app.resource.ResourceModuleConfig> {
  private final VideoChatDaggerModule module;
  private final Provider<VideoChatConfig> configProvider;
  private final Provider<VideoChatInformation> informationProvider;

  public VideoChatDaggerModule_ProvideResourceModuleConfigFactory(VideoChatDaggerModule module,
      Provider<VideoChatConfig> configProvider, Provider<VideoChatInformation> informationProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.informationProvider = informationProvider;
  }

  @Override
  public ResourceModuleConfig get() {
    // Config is resolved before information, following argument order. A null config returned by
    // the module is rejected with a NullPointerException.
    return Preconditions.checkNotNull(module.provideResourceModuleConfig(configProvider.get(), informationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.ralvilin.android.app.resource.ResourceModuleConfig> create(
      VideoChatDaggerModule module, Provider<VideoChatConfig> configProvider,
      Provider<VideoChatInformation> informationProvider) {
    return new VideoChatDaggerModule_ProvideResourceModuleConfigFactory(module, configProvider, informationProvider);
  }

  /**
   * No null check here, so a null from the module reaches the caller as is.
   */
  public static ResourceModuleConfig proxyProvideResourceModuleConfig(VideoChatDaggerModule instance,
      VideoChatConfig configuration, VideoChatInformation information) {
    return instance.provideResourceModuleConfig(configuration, information);
  }
}
