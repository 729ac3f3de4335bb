/*
 * Supplies a NetworkDataProvider by passing an AppBus and a ServerController, each fetched from
 * its provider, to the module's provideNetworkDataProvider. The providers are set once at
 * construction and asked again on every get() call, together with the module, so this factory
 * keeps no built object of its own. A null result is rejected with an exception, while the static
 * proxy calls the module with caller-supplied values and no such check.
 */
package com.rennenor.videochat;

import com.ralvilin.android.app.net.ServerController;
import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.domain.network.NetworkDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideNetworkDataProviderFactory
    implements Factory<NetworkDataProvider> {
  private final VideoChatDaggerModule module;

  private final Provider<AppBus> appBusProvider;

  private final Provider<ServerController> serverControllerProvider;

  public VideoChatDaggerModule_ProvideNetworkDataProviderFactory(
      VideoChatDaggerModule module,
      Provider<AppBus> appBusProvider,
      Provider<ServerController> serverControllerProvider) {
    this.module = module;
    this.appBusProvider = appBusProvider;
    this.serverControllerProvider = serverControllerProvider;
  }

  @Override
  public NetworkDataProvider get() {
    // The bus is obtained before the server controller. If either provider throws, get()
    // propagates the exception and the module method is not called.
    return Preconditions.checkNotNull(
        module.provideNetworkDataProvider(appBusProvider.get(), serverControllerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkDataProvider> create(
      VideoChatDaggerModule module,
      Provider<AppBus> appBusProvider,
      Provider<ServerController> serverControllerProvider) {
    return new VideoChatDaggerModule_ProvideNetworkDataProviderFactory(
        module, appBusProvider, serverControllerProvider);
  }

  /** Proxies {@link VideoChatDaggerModule#provideNetworkDataProvider(AppBus, ServerController)}. */
  public static NetworkDataProvider proxyProvideNetworkDataProvider(
      VideoChatDaggerModule instance, AppBus appBus, ServerController serverController) {
    return instance.provideNetworkDataProvider(appBus, serverController);
  }
}
