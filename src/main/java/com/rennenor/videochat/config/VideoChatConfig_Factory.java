/*
 * Dagger factory that builds a VideoChatConfig from the Context its provider supplies. Each call
 * to get() constructs a new object, so any sharing of one instance depends on scoping outside this
 * class.
 */
package com.rennenor.videochat.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoChatConfig_Factory implements Factory<VideoChatConfig> {
  private final Provider<Context> contextProvider;

  public VideoChatConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoChatConfig get() {
    return new VideoChatConfig(contextProvider.get());
  }

  public static Factory<VideoChatConfig> create(Provider<Context> contextProvider) {
    return new VideoChatConfig_Factory(contextProvider);
  }
}
