/*
 * Supplies a UserModuleConfig derived by VideoChatDaggerModule.provideUserModuleConfig from the
 * VideoChatConfig resolved on each get(). The static proxy reaches the module without a provider.
 */
package com.rennenor.videochat;

import com.ralvilin.android.app.user.UserModuleConfig;
import com.rennenor.videochat.config.VideoChatConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideUserModuleConfigFactory implements Factory<UserModuleConfig> {
  private final VideoChatDaggerModule module;
  private final Provider<VideoChatConfig> configProvider;

  public VideoChatDaggerModule_ProvideUserModuleConfigFactory(VideoChatDaggerModule module,
      Provider<VideoChatConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public UserModuleConfig get() {
    // The config is resolved per call, so the derived module config reflects whatever the config
    // provider yields at that moment. A null result becomes a NullPointerException.
    return Preconditions.checkNotNull(module.provideUserModuleConfig(configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserModuleConfig> create(VideoChatDaggerModule module,
      Provider<VideoChatConfig> configProvider) {
    return new VideoChatDaggerModule_ProvideUserModuleConfigFactory(module, configProvider);
  }

  /**
   * Calls the module with a given configuration and returns its result without a null check.
   */
  public static UserModuleConfig proxyProvideUserModuleConfig(VideoChatDaggerModule instance,
      VideoChatConfig configuration) {
    return instance.provideUserModuleConfig(configuration);
  }
}
