/*
 * Builds LocalizationController instances from three injected providers. The providers are kept as
 * given, and each get() asks every provider for its current value and passes the values to the
 * controller's constructor in context, bus, model order. The static create method only wraps the
 * constructor.
 */
package com.ralvilin.android.app.l10n;

import android.content.Context;

import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalizationController_Factory implements Factory<LocalizationController> {
  private final Provider<Context> contextProvider;
  private final Provider<AppBus> appBusProvider;
  private final Provider<LocalizationModel> localizationModelProvider;

  public LocalizationController_Factory(Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider, Provider<LocalizationModel> localizationModelProvider) {  
    this.contextProvider = contextProvider;
    this.appBusProvider = appBusProvider;
    this.localizationModelProvider = localizationModelProvider;
  }

  @Override
  public LocalizationController get() {  
    // Each call makes a new controller, and that controller registers itself on the bus. Only one
    // instance results if the caller reuses it.
    return new LocalizationController(contextProvider.get(), appBusProvider.get(), localizationModelProvider.get());
  }

  public static Factory<LocalizationController> create(Provider<Context> contextProvider, Provider<AppBus> appBusProvider, Provider<LocalizationModel> localizationModelProvider) {  
    return new LocalizationController_Factory(contextProvider, appBusProvider, localizationModelProvider);
  }
}
