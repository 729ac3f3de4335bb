/*
 * Implements dagger's Factory for SignController. Each get builds a new controller from the
 * current values of the three providers, and create is a static shortcut to the constructor.
 */
package com.ralvilin.android.app.user.sign;

import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignController_Factory implements Factory<SignController> {
  private final Provider<AppBus> appBusProvider;

  private final Provider<SignModel> signModelProvider;

  private final Provider<SignController.Callback> callbackProvider;

  public SignController_Factory(
      Provider<AppBus> appBusProvider,
      Provider<SignModel> signModelProvider,
      Provider<SignController.Callback> callbackProvider) {
    this.appBusProvider = appBusProvider;
    this.signModelProvider = signModelProvider;
    this.callbackProvider = callbackProvider;
  }

  @Override
  public SignController get() {
    // The providers are queried on every call, so what is returned depends on what each provider
    // hands back at that moment.
    return new SignController(
        appBusProvider.get(), signModelProvider.get(), callbackProvider.get());
  }

  public static Factory<SignController> create(
      Provider<AppBus> appBusProvider,
      Provider<SignModel> signModelProvider,
      Provider<SignController.Callback> callbackProvider) {
    return new SignController_Factory(appBusProvider, signModelProvider, callbackProvider);
  }
}
