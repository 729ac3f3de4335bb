/*
 * Fills the package-private appBus field of FirebaseMessagingServiceImpl from a provider. This
 * happens either through injectMembers on an instance or through the static injectAppBus helper.
 */
package com.rennenor.videochat.fcm;

import com.ralvilin.android.bus.AppBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseMessagingServiceImpl_MembersInjector implements MembersInjector<FirebaseMessagingServiceImpl> {
  private final Provider<AppBus> appBusProvider;

  public FirebaseMessagingServiceImpl_MembersInjector(Provider<AppBus> appBusProvider) {  
    this.appBusProvider = appBusProvider;
  }

  public static MembersInjector<FirebaseMessagingServiceImpl> create(Provider<AppBus> appBusProvider) {  
    return new FirebaseMessagingServiceImpl_MembersInjector(appBusProvider);
  }

  @Override
  public void injectMembers(FirebaseMessagingServiceImpl instance) {  
    // Rejecting null up front gives an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a fresh provider.get(), so every injected instance gets whatever the
    // provider returns at that moment.
    instance.appBus = appBusProvider.get();
  }

  public static void injectAppBus(FirebaseMessagingServiceImpl instance, Provider<AppBus> appBusProvider) {
    instance.appBus = appBusProvider.get();
  }
}
