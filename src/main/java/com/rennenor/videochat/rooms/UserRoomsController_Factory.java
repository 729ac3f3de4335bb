/*
 * Dagger factory that builds UserRoomsController from four providers, calling each provider's
 * get() again on every get() call. The factory itself keeps no instance, so how many controllers
 * exist depends on how callers reuse it. Each construction also registers the new controller on
 * the bus.
 */
package com.rennenor.videochat.rooms;

import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRoomsController_Factory implements Factory<UserRoomsController> {
  private final Provider<AppBus> appBusProvider;

  private final Provider<VideoChatConfig> configProvider;

  private final Provider<SignModel> signModelProvider;

  private final Provider<UserRoomsModel> userRoomsModelProvider;

  public UserRoomsController_Factory(
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<SignModel> signModelProvider,
      Provider<UserRoomsModel> userRoomsModelProvider) {
    this.appBusProvider = appBusProvider;
    this.configProvider = configProvider;
    this.signModelProvider = signModelProvider;
    this.userRoomsModelProvider = userRoomsModelProvider;
  }

  @Override
  public UserRoomsController get() {
    // Argument order matches the controller constructor: bus, config, sign model, rooms model.
    UserRoomsController instance =
        new UserRoomsController(
            appBusProvider.get(),
            configProvider.get(),
            signModelProvider.get(),
            userRoomsModelProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor, returning the factory typed as the Factory
   * interface.
   */
  public static Factory<UserRoomsController> create(
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<SignModel> signModelProvider,
      Provider<UserRoomsModel> userRoomsModelProvider) {
    return new UserRoomsController_Factory(
        appBusProvider, configProvider, signModelProvider, userRoomsModelProvider);
  }
}
