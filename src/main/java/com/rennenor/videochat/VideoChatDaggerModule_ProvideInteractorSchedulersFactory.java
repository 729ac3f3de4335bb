/*
 * Supplies InteractorSchedulers from the module's no-argument provideInteractorSchedulers, calling
 * it again on every get() and storing only the module reference.
 */
package com.rennenor.videochat;

import com.rennenor.lmk.domain.common.InteractorSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoChatDaggerModule_ProvideInteractorSchedulersFactory
    implements Factory<InteractorSchedulers> {
  private final VideoChatDaggerModule module;

  public VideoChatDaggerModule_ProvideInteractorSchedulersFactory(VideoChatDaggerModule module) {
    this.module = module;
  }

  @Override
  public InteractorSchedulers get() {
    // A null from the module becomes a NullPointerException with this message, so get() either
    // returns non-null or throws.
    return Preconditions.checkNotNull(
        module.provideInteractorSchedulers(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InteractorSchedulers> create(VideoChatDaggerModule module) {
    return new VideoChatDaggerModule_ProvideInteractorSchedulersFactory(module);
  }

  /** Proxies {@link VideoChatDaggerModule#provideInteractorSchedulers()}. */
  public static InteractorSchedulers proxyProvideInteractorSchedulers(
      VideoChatDaggerModule instance) {
    // Returns the module's result as it is, without the null check.
    return instance.provideInteractorSchedulers();
  }
}
