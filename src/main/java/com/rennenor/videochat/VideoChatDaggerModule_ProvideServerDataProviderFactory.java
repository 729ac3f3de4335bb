/*
 * Supplies a ServerDataProvider built by VideoChatDaggerModule.provideServerDataProvider around a
 * ClientServerMediator. The purchase and user-service factories both take this type as an input.
 */
package com.rennenor.videochat;

import com.ralvilin.android.app.net.ClientServerMediator;
import com.rennenor.videochat.domain.server.ServerDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideServerDataProviderFactory implements Factory<ServerDataProvider> {
  private final VideoChatDaggerModule module;
  private final Provider<ClientServerMediator> mediatorProvider;

  public VideoChatDaggerModule_ProvideServerDataProviderFactory(VideoChatDaggerModule module,
      Provider<ClientServerMediator> mediatorProvider) {
    this.module = module;
    this.mediatorProvider = mediatorProvider;
  }

  @Override
  public ServerDataProvider get() {
    // The mediator is resolved on each call. A null ServerDataProvider raises a
    // NullPointerException, so the data providers that depend on it never receive null.
    return Preconditions.checkNotNull(module.provideServerDataProvider(mediatorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServerDataProvider> create(VideoChatDaggerModule module,
      Provider<ClientServerMediator> mediatorProvider) {
    return new VideoChatDaggerModule_ProvideServerDataProviderFactory(module, mediatorProvider);
  }

  /**
   * Direct route to the module with a given mediator; the result is returned without a null check.
   */
  public static ServerDataProvider proxyProvideServerDataProvider(VideoChatDaggerModule instance,
      ClientServerMediator mediator) {
    return instance.provideServerDataProvider(mediator);
  }
}
