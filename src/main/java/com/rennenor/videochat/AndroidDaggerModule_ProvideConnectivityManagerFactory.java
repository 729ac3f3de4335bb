/*
 * Hands the component the ConnectivityManager. get() asks the module on every call and rejects
 * null, create() wraps a module, and the proxy calls the module method directly with no null
 * check.
 */
package com.rennenor.videochat;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidDaggerModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final AndroidDaggerModule module;

  public AndroidDaggerModule_ProvideConnectivityManagerFactory(AndroidDaggerModule module) {
    this.module = module;
  }

  @Override
  public ConnectivityManager get() {
    // A null from the module stops here with a NullPointerException carrying this message, so it
    // never reaches a consumer.
    return Preconditions.checkNotNull(
        module.provideConnectivityManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectivityManager> create(AndroidDaggerModule module) {
    return new AndroidDaggerModule_ProvideConnectivityManagerFactory(module);
  }

  /** Proxies {@link AndroidDaggerModule#provideConnectivityManager()}. */
  public static ConnectivityManager proxyProvideConnectivityManager(AndroidDaggerModule instance) {
    return instance.provideConnectivityManager();
  }
}
