/*
 * Builds VideoChatController instances from seven providers, one for each constructor argument.
 * Each call to get() constructs a new controller, taking one value from every provider in
 * constructor order. The static create method wraps the providers in a factory, and
 * newVideoChatController constructs a controller directly from ready values.
 */
package com.rennenor.videochat;

import android.content.Context;

import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.rooms.UserRoomsModel;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoChatController_Factory implements Factory<VideoChatController> {
  /**
   * The providers are stored in the same order as the controller's constructor parameters.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AppBus> appBusProvider;

  private final Provider<VideoChatModel> modelProvider;

  private final Provider<SignModel> signModelProvider;

  private final Provider<UserRoomsModel> userRoomsModelProvider;

  private final Provider<VideoChatConfig> configProvider;

  private final Provider<StatsRegistrar> statsRegistrarProvider;

  public VideoChatController_Factory(Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider, Provider<VideoChatModel> modelProvider,
      Provider<SignModel> signModelProvider, Provider<UserRoomsModel> userRoomsModelProvider,
      Provider<VideoChatConfig> configProvider, Provider<StatsRegistrar> statsRegistrarProvider) {
    this.contextProvider = contextProvider;
    this.appBusProvider = appBusProvider;
    this.modelProvider = modelProvider;
    this.signModelProvider = signModelProvider;
    this.userRoomsModelProvider = userRoomsModelProvider;
    this.configProvider = configProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
  }

  @Override
  public VideoChatController get() {
    // Providers are queried at call time, not at factory construction, so their values reflect the
    // state when get() runs.
    return new VideoChatController(contextProvider.get(), appBusProvider.get(), modelProvider.get(), signModelProvider.get(), userRoomsModelProvider.get(), configProvider.get(), statsRegistrarProvider.get());
  }

  /**
   * Same as the constructor; offered so callers can obtain the factory through a static method.
   */
  public static Factory<VideoChatController> create(Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider, Provider<VideoChatModel> modelProvider,
      Provider<SignModel> signModelProvider, Provider<UserRoomsModel> userRoomsModelProvider,
      Provider<VideoChatConfig> configProvider, Provider<StatsRegistrar> statsRegistrarProvider) {
    return new VideoChatController_Factory(contextProvider, appBusProvider, modelProvider, signModelProvider, userRoomsModelProvider, configProvider, statsRegistrarProvider);
  }

  /**
   * Skips the providers entirely; the caller supplies already resolved dependencies.
   */
  public static VideoChatController newVideoChatController(Context context, AppBus appBus,
      VideoChatModel model, SignModel signModel, UserRoomsModel userRoomsModel,
      VideoChatConfig config, StatsRegistrar statsRegistrar) {
    return new VideoChatController(context, appBus, model, signModel, userRoomsModel, config, statsRegistrar);
  }
}
