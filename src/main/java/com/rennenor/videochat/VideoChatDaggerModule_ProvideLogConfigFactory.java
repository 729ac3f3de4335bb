/*
 * Supplies a LogConfig by passing a VideoChatConfig from its provider to the module's
 * provideLogConfig. Every get() call asks the provider and the module again, and a null result is
 * rejected with an exception.
 */
package com.rennenor.videochat;

import com.ralvilin.android.log.LogConfig;
import com.rennenor.videochat.config.VideoChatConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideLogConfigFactory implements Factory<LogConfig> {
  private final VideoChatDaggerModule module;

  private final Provider<VideoChatConfig> configProvider;

  public VideoChatDaggerModule_ProvideLogConfigFactory(
      VideoChatDaggerModule module, Provider<VideoChatConfig> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public LogConfig get() {
    // The config provider runs before the module, so if it throws, provideLogConfig is never
    // reached.
    return Preconditions.checkNotNull(
        module.provideLogConfig(configProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LogConfig> create(
      VideoChatDaggerModule module, Provider<VideoChatConfig> configProvider) {
    return new VideoChatDaggerModule_ProvideLogConfigFactory(module, configProvider);
  }

  /** Proxies {@link VideoChatDaggerModule#provideLogConfig(VideoChatConfig)}. */
  public static LogConfig proxyProvideLogConfig(
      VideoChatDaggerModule instance, VideoChatConfig config) {
    // Takes the config from the caller instead of the provider, and does not check the result for
    // null.
    return instance.provideLogConfig(config);
  }
}
