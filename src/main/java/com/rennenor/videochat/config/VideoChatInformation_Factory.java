/*
 * Dagger factory that builds a VideoChatInformation from the Context and ConnectivityManager its
 * providers supply. Each call to get() constructs a new object, so the version and country
 * detection in the constructor runs again each time. Sharing one instance depends on scoping
 * outside this class.
 */
package com.rennenor.videochat.config;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoChatInformation_Factory implements Factory<VideoChatInformation> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public VideoChatInformation_Factory(
      Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    this.contextProvider = contextProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public VideoChatInformation get() {
    return new VideoChatInformation(contextProvider.get(), connectivityManagerProvider.get());
  }

  public static Factory<VideoChatInformation> create(
      Provider<Context> contextProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new VideoChatInformation_Factory(contextProvider, connectivityManagerProvider);
  }
}
