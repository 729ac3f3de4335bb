/*
 * Supplies a SignDataProvider built by VideoChatDaggerModule.provideSignDataProvider from the
 * application bus and a SignModel. Both are resolved on each get(). The purchase and user-service
 * factories consume this type, so a failure here surfaces when either of them is resolved.
 */
package com.rennenor.videochat;

import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.domain.sign.SignDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideSignDataProviderFactory implements Factory<SignDataProvider> {
  private final VideoChatDaggerModule module;
  private final Provider<AppBus> appBusProvider;
  private final Provider<SignModel> signModelProvider;

  public VideoChatDaggerModule_ProvideSignDataProviderFactory(VideoChatDaggerModule module,
      Provider<AppBus> appBusProvider, Provider<SignModel> signModelProvider) {
    this.module = module;
    this.appBusProvider = appBusProvider;
    this.signModelProvider = signModelProvider;
  }

  @Override
  public SignDataProvider get() {
    // The bus is resolved before the sign model. A null result becomes a NullPointerException
    // carrying the message below.
    return Preconditions.checkNotNull(module.provideSignDataProvider(appBusProvider.get(), signModelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignDataProvider> create(VideoChatDaggerModule module,
      Provider<AppBus> appBusProvider, Provider<SignModel> signModelProvider) {
    return new VideoChatDaggerModule_ProvideSignDataProviderFactory(module, appBusProvider, signModelProvider);
  }

  /**
   * Passes a given bus and model straight to the module, with no null check on the result.
   */
  public static SignDataProvider proxyProvideSignDataProvider(VideoChatDaggerModule instance,
      AppBus bus, SignModel model) {
    return instance.provideSignDataProvider(bus, model);
  }
}
