/*
 * Gives the component the Context from the module's provideContext. get() asks the module on each
 * call and turns a null into an error, create() wraps a module, and the proxy returns the module's
 * value unchecked.
 */
package com.rennenor.videochat;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoChatDaggerModule_ProvideContextFactory implements Factory<Context> {
  private final VideoChatDaggerModule module;

  public VideoChatDaggerModule_ProvideContextFactory(VideoChatDaggerModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(VideoChatDaggerModule module) {
    return new VideoChatDaggerModule_ProvideContextFactory(module);
  }

  /** Proxies {@link VideoChatDaggerModule#provideContext()}. */
  public static Context proxyProvideContext(VideoChatDaggerModule instance) {
    return instance.provideContext();
  }
}
