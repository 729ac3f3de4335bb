/*
 * Supplies a LogStorage from the module's provideLogStorage, built from an Android Context and a
 * LogConfig obtained through providers fixed at construction. Each get() call asks both providers
 * and the module again, stores nothing between calls, and rejects a null result with an exception.
 */
package com.rennenor.videochat;

import android.content.Context;

import com.ralvilin.android.log.LogConfig;
import com.ralvilin.android.log.LogStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideLogStorageFactory
    implements Factory<LogStorage> {
  private final VideoChatDaggerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LogConfig> logConfigProvider;

  public VideoChatDaggerModule_ProvideLogStorageFactory(
      VideoChatDaggerModule module,
      Provider<Context> contextProvider,
      Provider<LogConfig> logConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.logConfigProvider = logConfigProvider;
  }

  @Override
  public LogStorage get() {
    // Following Java's left-to-right argument order, the context provider is called before the
    // LogConfig provider. A throw from either one skips the module call.
    return Preconditions.checkNotNull(
        module.provideLogStorage(contextProvider.get(), logConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LogStorage> create(
      VideoChatDaggerModule module,
      Provider<Context> contextProvider,
      Provider<LogConfig> logConfigProvider) {
    return new VideoChatDaggerModule_ProvideLogStorageFactory(
        module, contextProvider, logConfigProvider);
  }

  /** Proxies {@link VideoChatDaggerModule#provideLogStorage(Context, LogConfig)}. */
  public static LogStorage proxyProvideLogStorage(
      VideoChatDaggerModule instance, Context context, LogConfig config) {
    // The caller supplies both values, so no provider is used and the result is not checked for
    // null.
    return instance.provideLogStorage(context, config);
  }
}
