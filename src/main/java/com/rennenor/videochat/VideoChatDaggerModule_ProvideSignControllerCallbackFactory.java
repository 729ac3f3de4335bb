/*
 * Supplies a SignController.Callback from VideoChatDaggerModule.provideSignControllerCallback. It
 * takes no providers because the module method needs no arguments.
 */
package com.rennenor.videochat;

import com.ralvilin.android.app.user.sign.SignController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoChatDaggerModule_ProvideSignControllerCallbackFactory implements Factory<SignController.Callback> {
  private final VideoChatDaggerModule module;

  public VideoChatDaggerModule_ProvideSignControllerCallbackFactory(VideoChatDaggerModule module) {
    this.module = module;
  }

  @Override
  public SignController.Callback get() {
    // The only input is the module itself, so each call asks the module for the callback. A null
    // callback becomes a NullPointerException.
    return Preconditions.checkNotNull(module.provideSignControllerCallback(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignController.Callback> create(VideoChatDaggerModule module) {
    return new VideoChatDaggerModule_ProvideSignControllerCallbackFactory(module);
  }

  public static SignController.Callback proxyProvideSignControllerCallback(
      VideoChatDaggerModule instance) {
    return instance.provideSignControllerCallback();
  }
}
