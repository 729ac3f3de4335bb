/*
 * Supplies an AuthKeyConfig by handing a VideoChatInformation, fetched from its provider, to the
 * module's provideAuthKeyConfig method. The module and provider are fixed at construction and
 * shared by every get() call. No result is kept, so each get() asks the provider and the module
 * again.
 */
package com.rennenor.videochat;

import com.ralvilin.android.authkey.AuthKeyConfig;
import com.rennenor.videochat.config.VideoChatInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideAuthKeyConfigFactory
    implements Factory<AuthKeyConfig> {
  private final VideoChatDaggerModule module;

  private final Provider<VideoChatInformation> informationProvider;

  public VideoChatDaggerModule_ProvideAuthKeyConfigFactory(
      VideoChatDaggerModule module, Provider<VideoChatInformation> informationProvider) {
    this.module = module;
    this.informationProvider = informationProvider;
  }

  @Override
  public AuthKeyConfig get() {
    // If the module returns null, this throws NullPointerException with the given message, so
    // get() either returns a non-null value or throws.
    return Preconditions.checkNotNull(
        module.provideAuthKeyConfig(informationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthKeyConfig> create(
      VideoChatDaggerModule module, Provider<VideoChatInformation> informationProvider) {
    return new VideoChatDaggerModule_ProvideAuthKeyConfigFactory(module, informationProvider);
  }

  /** Proxies {@link VideoChatDaggerModule#provideAuthKeyConfig(VideoChatInformation)}. */
  public static AuthKeyConfig proxyProvideAuthKeyConfig(
      VideoChatDaggerModule instance, VideoChatInformation information) {
    // Unlike get(), this passes the module's result through without a null check.
    return instance.provideAuthKeyConfig(information);
  }
}
