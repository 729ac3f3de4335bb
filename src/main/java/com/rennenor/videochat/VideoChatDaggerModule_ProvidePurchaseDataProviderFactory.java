/*
 * Builds a PurchaseDataProvider by resolving eight injected providers and passing their values to
 * VideoChatDaggerModule.providePurchaseDataProvider. The constructor or create only stores the
 * module and providers, and nothing is resolved until get() runs. Every get() resolves all eight
 * again and asks the module again. get() turns a null result into an exception, while the static
 * proxy method passes the module's result through unchecked.
 */
package com.rennenor.videochat;

import android.content.Context;

import com.ralvilin.android.storage.KeyValueStorage;
import com.rennenor.lmk.domain.common.InteractorSchedulers;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.domain.lifecycle.LifecycleDataProvider;
import com.rennenor.videochat.domain.purshase.PurchaseDataProvider;
import com.rennenor.videochat.domain.server.ServerDataProvider;
import com.rennenor.videochat.domain.service.UserServiceDataProvider;
import com.rennenor.videochat.domain.sign.SignDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvidePurchaseDataProviderFactory implements Factory<PurchaseDataProvider> {
  /**
   * Module whose providePurchaseDataProvider does the construction; this class adds no logic
   * around that call.
   */
  private final VideoChatDaggerModule module;
  private final Provider<Context> contextProvider;
  private final Provider<VideoChatConfig> configProvider;
  private final Provider<InteractorSchedulers> schedulersProvider;
  private final Provider<LifecycleDataProvider> lifecycleDataProvider;
  private final Provider<SignDataProvider> signDataProvider;
  private final Provider<KeyValueStorage> storageProvider;
  /**
   * If this is backed by VideoChatDaggerModule_ProvideUserServiceDataProviderFactory, resolving it
   * also resolves that factory's seven dependencies, so one get() here can pull in a large part of
   * the graph.
   */
  private final Provider<UserServiceDataProvider> userServiceDataProvider;
  private final Provider<ServerDataProvider> serverDataProvider;

  public VideoChatDaggerModule_ProvidePurchaseDataProviderFactory(VideoChatDaggerModule module,
      Provider<Context> contextProvider, Provider<VideoChatConfig> configProvider,
      Provider<InteractorSchedulers> schedulersProvider,
      Provider<LifecycleDataProvider> lifecycleDataProvider,
      Provider<SignDataProvider> signDataProvider, Provider<KeyValueStorage> storageProvider,
      Provider<UserServiceDataProvider> userServiceDataProvider,
      Provider<ServerDataProvider> serverDataProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.schedulersProvider = schedulersProvider;
    this.lifecycleDataProvider = lifecycleDataProvider;
    this.signDataProvider = signDataProvider;
    this.storageProvider = storageProvider;
    this.userServiceDataProvider = userServiceDataProvider;
    this.serverDataProvider = serverDataProvider;
  }

  @Override
  public PurchaseDataProvider get() {
    // Arguments are evaluated left to right, so the providers are asked in declared order, from
    // context to server. A provider that throws stops the chain before the module runs. A null
    // from the module raises a NullPointerException with the message below instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(module.providePurchaseDataProvider(contextProvider.get(), configProvider.get(), schedulersProvider.get(), lifecycleDataProvider.get(), signDataProvider.get(), storageProvider.get(), userServiceDataProvider.get(), serverDataProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor; the Factory return type lets callers hold it as a plain
   * Provider.
   */
  public static Factory<PurchaseDataProvider> create(VideoChatDaggerModule module,
      Provider<Context> contextProvider, Provider<VideoChatConfig> configProvider,
      Provider<InteractorSchedulers> schedulersProvider,
      Provider<LifecycleDataProvider> lifecycleDataProvider,
      Provider<SignDataProvider> signDataProvider, Provider<KeyValueStorage> storageProvider,
      Provider<UserServiceDataProvider> userServiceDataProvider,
      Provider<ServerDataProvider> serverDataProvider) {
    return new VideoChatDaggerModule_ProvidePurchaseDataProviderFactory(module, contextProvider, configProvider, schedulersProvider, lifecycleDataProvider, signDataProvider, storageProvider, userServiceDataProvider, serverDataProvider);
  }

  /**
   * Calls the module with values already in hand, for callers that resolve dependencies
   * themselves; unlike get(), it does not check for a null return.
   */
  public static PurchaseDataProvider proxyProvidePurchaseDataProvider(VideoChatDaggerModule instance,
      Context context, VideoChatConfig configuration, InteractorSchedulers schedulers,
      LifecycleDataProvider lifecycleDataProvider, SignDataProvider signDataProvider,
      KeyValueStorage storage, UserServiceDataProvider userServiceDataProvider,
      ServerDataProvider serverDataProvider) {
    return instance.providePurchaseDataProvider(context, configuration, schedulers, lifecycleDataProvider, signDataProvider, storage, userServiceDataProvider, serverDataProvider);
  }
}
