/*
 * Builds a UserServiceDataProvider from seven dependencies: storage, config, schedulers,
 * lifecycle, network, sign and server. It resolves them from providers and hands them to
 * VideoChatDaggerModule.provideUserServiceDataProvider. Nothing is resolved at construction. Every
 * get() resolves all seven again and asks the module again. The purchase factory takes this type
 * as an input, so resolving a purchase provider can run this factory. get() rejects a null result;
 * the static proxy does not.
 */
package com.rennenor.videochat;

import com.ralvilin.android.storage.KeyValueStorage;
import com.rennenor.lmk.domain.common.InteractorSchedulers;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.domain.lifecycle.LifecycleDataProvider;
import com.rennenor.videochat.domain.network.NetworkDataProvider;
import com.rennenor.videochat.domain.server.ServerDataProvider;
import com.rennenor.videochat.domain.service.UserServiceDataProvider;
import com.rennenor.videochat.domain.sign.SignDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideUserServiceDataProviderFactory implements Factory<UserServiceDataProvider> {
  private final VideoChatDaggerModule module;
  private final Provider<KeyValueStorage> storageProvider;
  private final Provider<VideoChatConfig> configProvider;
  private final Provider<InteractorSchedulers> schedulersProvider;
  private final Provider<LifecycleDataProvider> lifecycleDataProvider;
  private final Provider<NetworkDataProvider> networkDataProvider;
  /**
   * Also an input of the purchase factory. If both draw from one scoped provider, the purchase and
   * user-service providers share one sign provider; otherwise each resolution may see its own.
   */
  private final Provider<SignDataProvider> signDataProvider;
  private final Provider<ServerDataProvider> serverDataProvider;

  public VideoChatDaggerModule_ProvideUserServiceDataProviderFactory(VideoChatDaggerModule module,
      Provider<KeyValueStorage> storageProvider, Provider<VideoChatConfig> configProvider,
      Provider<InteractorSchedulers> schedulersProvider,
      Provider<LifecycleDataProvider> lifecycleDataProvider,
      Provider<NetworkDataProvider> networkDataProvider,
      Provider<SignDataProvider> signDataProvider,
      Provider<ServerDataProvider> serverDataProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
    this.configProvider = configProvider;
    this.schedulersProvider = schedulersProvider;
    this.lifecycleDataProvider = lifecycleDataProvider;
    this.networkDataProvider = networkDataProvider;
    this.signDataProvider = signDataProvider;
    this.serverDataProvider = serverDataProvider;
  }

  @Override
  public UserServiceDataProvider get() {
    // Providers are asked left to right: storage, config, schedulers, lifecycle, network, sign,
    // server. The first provider that throws aborts the call before the module runs. A null from
    // the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideUserServiceDataProvider(storageProvider.get(), configProvider.get(), schedulersProvider.get(), lifecycleDataProvider.get(), networkDataProvider.get(), signDataProvider.get(), serverDataProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; returned as a Factory so the graph can hold it as a Provider.
   */
  public static Factory<UserServiceDataProvider> create(VideoChatDaggerModule module,
      Provider<KeyValueStorage> storageProvider, Provider<VideoChatConfig> configProvider,
      Provider<InteractorSchedulers> schedulersProvider,
      Provider<LifecycleDataProvider> lifecycleDataProvider,
      Provider<NetworkDataProvider> networkDataProvider,
      Provider<SignDataProvider> signDataProvider,
      Provider<ServerDataProvider> serverDataProvider) {
    return new VideoChatDaggerModule_ProvideUserServiceDataProviderFactory(module, storageProvider, configProvider, schedulersProvider, lifecycleDataProvider, networkDataProvider, signDataProvider, serverDataProvider);
  }

  /**
   * For callers that already hold all seven values: they go straight to the module, and a null
   * result is returned unchecked.
   */
  public static UserServiceDataProvider proxyProvideUserServiceDataProvider(
      VideoChatDaggerModule instance, KeyValueStorage storage, VideoChatConfig config,
      InteractorSchedulers schedulers, LifecycleDataProvider lifecycleDataProvider,
      NetworkDataProvider networkDataProvider, SignDataProvider signDataProvider,
      ServerDataProvider serverDataProvider) {
    return instance.provideUserServiceDataProvider(storage, config, schedulers, lifecycleDataProvider, networkDataProvider, signDataProvider, serverDataProvider);
  }
}
