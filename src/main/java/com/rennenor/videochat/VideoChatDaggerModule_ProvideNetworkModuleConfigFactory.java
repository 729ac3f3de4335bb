/*
 * Supplies a NetworkModuleConfig built by the module's provideNetworkModuleConfig from a
 * VideoChatConfig and a VideoChatInformation. Both inputs come through providers stored at
 * construction, and each get() call queries them and the module once more, keeping nothing between
 * calls. A null from the module becomes an exception, whereas the static proxy hands
 * caller-supplied values straight to the module and returns its result unchecked.
 */
package com.rennenor.videochat;

import com.ralvilin.android.app.net.NetworkModuleConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.config.VideoChatInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideNetworkModuleConfigFactory
    implements Factory<NetworkModuleConfig> {
  private final VideoChatDaggerModule module;

  private final Provider<VideoChatConfig> configProvider;

  private final Provider<VideoChatInformation> informationProvider;

  public VideoChatDaggerModule_ProvideNetworkModuleConfigFactory(
      VideoChatDaggerModule module,
      Provider<VideoChatConfig> configProvider,
      Provider<VideoChatInformation> informationProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.informationProvider = informationProvider;
  }

  @Override
  public NetworkModuleConfig get() {
    // The arguments are evaluated left to right: the config provider runs first, then the
    // information provider. A throw from either one leaves the module method uncalled.
    return Preconditions.checkNotNull(
        module.provideNetworkModuleConfig(configProvider.get(), informationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkModuleConfig> create(
      VideoChatDaggerModule module,
      Provider<VideoChatConfig> configProvider,
      Provider<VideoChatInformation> informationProvider) {
    return new VideoChatDaggerModule_ProvideNetworkModuleConfigFactory(
        module, configProvider, informationProvider);
  }

  /**
   * Proxies {@link VideoChatDaggerModule#provideNetworkModuleConfig(VideoChatConfig,
   * VideoChatInformation)}.
   */
  public static NetworkModuleConfig proxyProvideNetworkModuleConfig(
      VideoChatDaggerModule instance,
      VideoChatConfig config,
      VideoChatInformation information) {
    return instance.provideNetworkModuleConfig(config, information);
  }
}
