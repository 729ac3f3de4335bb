/*
 * Supplies a URLResourceLoader by passing the Context from the injected provider to
 * VideoChatDaggerModule.provideResourceLoader each time get() is called.
 */
package com.rennenor.videochat;

import android.content.Context;

import com.rennenor.videochat.resources.URLResourceLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideResourceLoaderFactory implements Factory<URLResourceLoader> {
  private final VideoChatDaggerModule module;
  private final Provider<Context> contextProvider;

  public VideoChatDaggerModule_ProvideResourceLoaderFactory(VideoChatDaggerModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public URLResourceLoader get() {
    // The context is fetched on every call, not captured at construction, so a provider that
    // yields a different Context can change later results. A null loader becomes a
    // NullPointerException here.
    return Preconditions.checkNotNull(module.provideResourceLoader(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<URLResourceLoader> create(VideoChatDaggerModule module,
      Provider<Context> contextProvider) {
    return new VideoChatDaggerModule_ProvideResourceLoaderFactory(module, contextProvider);
  }

  public static URLResourceLoader proxyProvideResourceLoader(VideoChatDaggerModule instance,
      Context context) {
    return instance.provideResourceLoader(context);
  }
}
