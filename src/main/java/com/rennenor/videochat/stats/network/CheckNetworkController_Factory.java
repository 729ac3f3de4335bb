/*
 * Dagger factory for CheckNetworkController. Each get() builds a new controller from a Context and
 * an AppBus taken from its two providers.
 */
package com.rennenor.videochat.stats.network;

import android.content.Context;

import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckNetworkController_Factory implements Factory<CheckNetworkController> {
  private final Provider<Context> contextProvider;

  private final Provider<AppBus> appBusProvider;

  public CheckNetworkController_Factory(
      Provider<Context> contextProvider, Provider<AppBus> appBusProvider) {
    this.contextProvider = contextProvider;
    this.appBusProvider = appBusProvider;
  }

  @Override
  public CheckNetworkController get() {
    // Both providers are queried on every call and nothing is cached, so each get() returns a
    // separate controller instance.
    return new CheckNetworkController(contextProvider.get(), appBusProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static Factory<CheckNetworkController> create(
      Provider<Context> contextProvider, Provider<AppBus> appBusProvider) {
    return new CheckNetworkController_Factory(contextProvider, appBusProvider);
  }
}
