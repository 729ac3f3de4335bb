/*
 * Dagger Factory for NotificationsController: it keeps one provider per constructor dependency
 * and, on every get(), pulls each provider once and builds a new controller, which registers
 * itself on the bus as part of construction.
 */
package com.rennenor.videochat.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsController_Factory implements Factory<NotificationsController> {
  /**
   * The eight providers are stored in the same order as the controller's constructor parameters;
   * get() passes them by position, so that order must stay aligned with the constructor whenever
   * either changes.
   */
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppBus> appBusProvider;

  private final Provider<NotificationsModel> notificationsModelProvider;

  private final Provider<SignModel> signModelProvider;

  private final Provider<VideoChatConfig> configProvider;

  private final Provider<VideoChatModel> videoChatModelProvider;

  private final Provider<StatsRegistrar> statsRegistrarProvider;

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public NotificationsController_Factory(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<NotificationsModel> notificationsModelProvider,
      Provider<SignModel> signModelProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<VideoChatModel> videoChatModelProvider,
      Provider<StatsRegistrar> statsRegistrarProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.contextProvider = contextProvider;
    this.appBusProvider = appBusProvider;
    this.notificationsModelProvider = notificationsModelProvider;
    this.signModelProvider = signModelProvider;
    this.configProvider = configProvider;
    this.videoChatModelProvider = videoChatModelProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
  }

  @Override
  public NotificationsController get() {
    // Each get() calls every provider at that moment, so dependencies are resolved per
    // construction rather than captured when the factory is built.
    return new NotificationsController(
        notificationManagerProvider.get(),
        contextProvider.get(),
        appBusProvider.get(),
        notificationsModelProvider.get(),
        signModelProvider.get(),
        configProvider.get(),
        videoChatModelProvider.get(),
        statsRegistrarProvider.get());
  }

  /**
   * Static entry that takes the providers in the constructor's order and returns the factory typed
   * as the Factory interface.
   */
  public static Factory<NotificationsController> create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<NotificationsModel> notificationsModelProvider,
      Provider<SignModel> signModelProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<VideoChatModel> videoChatModelProvider,
      Provider<StatsRegistrar> statsRegistrarProvider) {
    return new NotificationsController_Factory(
        notificationManagerProvider,
        contextProvider,
        appBusProvider,
        notificationsModelProvider,
        signModelProvider,
        configProvider,
        videoChatModelProvider,
        statsRegistrarProvider);
  }
}
