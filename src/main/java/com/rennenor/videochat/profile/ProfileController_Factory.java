/*
 * Supplies ProfileController instances for Dagger from providers of the bus, profile model, sign
 * model and config.
 */
package com.rennenor.videochat.profile;

import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileController_Factory implements Factory<ProfileController> {
  private final Provider<AppBus> appBusProvider;
  private final Provider<ProfileModel> profileModelProvider;
  private final Provider<SignModel> signModelProvider;
  private final Provider<VideoChatConfig> configProvider;

  public ProfileController_Factory(
      Provider<AppBus> appBusProvider,
      Provider<ProfileModel> profileModelProvider,
      Provider<SignModel> signModelProvider,
      Provider<VideoChatConfig> configProvider) {
    this.appBusProvider = appBusProvider;
    this.profileModelProvider = profileModelProvider;
    this.signModelProvider = signModelProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ProfileController get() {
    return new ProfileController(
        appBusProvider.get(),
        profileModelProvider.get(),
        signModelProvider.get(),
        configProvider.get());
  }

  /**
   * Only stores the providers; none is invoked until get.
   */
  public static Factory<ProfileController> create(
      Provider<AppBus> appBusProvider,
      Provider<ProfileModel> profileModelProvider,
      Provider<SignModel> signModelProvider,
      Provider<VideoChatConfig> configProvider) {
    return new ProfileController_Factory(
        appBusProvider, profileModelProvider, signModelProvider, configProvider);
  }
}
