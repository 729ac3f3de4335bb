/*
 * Fills RoomsPresenter's @Inject fields from Dagger providers. The constructor or create stores
 * nine providers, and injectMembers later calls get() on each one and assigns the results to the
 * instance's ten fields. The provider held as configAndVideoChatConfigProvider is read twice, once
 * for config and once for videoChatConfig. The static inject methods each set one field from the
 * provider passed in, without touching the others.
 */
package com.rennenor.videochat.ui.rooms;

import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.invite.InviteManager;
import com.rennenor.videochat.rateus.RateUsManager;
import com.rennenor.videochat.rooms.UserRoomsModel;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.story.StoriesModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomsPresenter_MembersInjector implements MembersInjector<RoomsPresenter> {
  private final Provider<AppBus> appBusProvider;

  private final Provider<SignModel> signModelProvider;

  private final Provider<UserRoomsModel> userRoomsModelProvider;

  private final Provider<StoriesModel> storiesModelProvider;

  /**
   * This one provider supplies both the config and the videoChatConfig fields in injectMembers.
   */
  private final Provider<VideoChatConfig> configAndVideoChatConfigProvider;

  private final Provider<StatsRegistrar> statsRegistrarProvider;

  private final Provider<InviteManager> inviteManagerProvider;

  private final Provider<RateUsManager> rateUsManagerProvider;

  private final Provider<ResourcesLoader> resourcesLoaderProvider;

  public RoomsPresenter_MembersInjector(
      Provider<AppBus> appBusProvider,
      Provider<SignModel> signModelProvider,
      Provider<UserRoomsModel> userRoomsModelProvider,
      Provider<StoriesModel> storiesModelProvider,
      Provider<VideoChatConfig> configAndVideoChatConfigProvider,
      Provider<StatsRegistrar> statsRegistrarProvider,
      Provider<InviteManager> inviteManagerProvider,
      Provider<RateUsManager> rateUsManagerProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider) {
    this.appBusProvider = appBusProvider;
    this.signModelProvider = signModelProvider;
    this.userRoomsModelProvider = userRoomsModelProvider;
    this.storiesModelProvider = storiesModelProvider;
    this.configAndVideoChatConfigProvider = configAndVideoChatConfigProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
    this.inviteManagerProvider = inviteManagerProvider;
    this.rateUsManagerProvider = rateUsManagerProvider;
    this.resourcesLoaderProvider = resourcesLoaderProvider;
  }

  /**
   * A static factory that builds the same injector as the constructor, with the providers in the
   * same order.
   */
  public static MembersInjector<RoomsPresenter> create(
      Provider<AppBus> appBusProvider,
      Provider<SignModel> signModelProvider,
      Provider<UserRoomsModel> userRoomsModelProvider,
      Provider<StoriesModel> storiesModelProvider,
      Provider<VideoChatConfig> configAndVideoChatConfigProvider,
      Provider<StatsRegistrar> statsRegistrarProvider,
      Provider<InviteManager> inviteManagerProvider,
      Provider<RateUsManager> rateUsManagerProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider) {
    return new RoomsPresenter_MembersInjector(
        appBusProvider,
        signModelProvider,
        userRoomsModelProvider,
        storiesModelProvider,
        configAndVideoChatConfigProvider,
        statsRegistrarProvider,
        inviteManagerProvider,
        rateUsManagerProvider,
        resourcesLoaderProvider);
  }

  @Override
  public void injectMembers(RoomsPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appBus = appBusProvider.get();
    instance.signModel = signModelProvider.get();
    instance.userRoomsModel = userRoomsModelProvider.get();
    instance.storiesModel = storiesModelProvider.get();
    // Each get() is a separate call, so whether config and videoChatConfig hold the same object
    // depends on the provider's scope.
    instance.config = configAndVideoChatConfigProvider.get();
    instance.statsRegistrar = statsRegistrarProvider.get();
    instance.inviteManager = inviteManagerProvider.get();
    instance.rateUsManager = rateUsManagerProvider.get();
    instance.videoChatConfig = configAndVideoChatConfigProvider.get();
    instance.resourcesLoader = resourcesLoaderProvider.get();
  }

  /**
   * These static helpers do no null check, so a null instance fails on the field write with a
   * NullPointerException.
   */
  public static void injectAppBus(RoomsPresenter instance, Provider<AppBus> appBusProvider) {
    instance.appBus = appBusProvider.get();
  }

  public static void injectSignModel(RoomsPresenter instance, Provider<SignModel> signModelProvider) {
    instance.signModel = signModelProvider.get();
  }

  public static void injectUserRoomsModel(RoomsPresenter instance,
      Provider<UserRoomsModel> userRoomsModelProvider) {
    instance.userRoomsModel = userRoomsModelProvider.get();
  }

  public static void injectStoriesModel(RoomsPresenter instance,
      Provider<StoriesModel> storiesModelProvider) {
    instance.storiesModel = storiesModelProvider.get();
  }

  /**
   * Sets only config; videoChatConfig has its own helper below and is not changed here.
   */
  public static void injectConfig(RoomsPresenter instance, Provider<VideoChatConfig> configProvider) {
    instance.config = configProvider.get();
  }

  public static void injectStatsRegistrar(RoomsPresenter instance,
      Provider<StatsRegistrar> statsRegistrarProvider) {
    instance.statsRegistrar = statsRegistrarProvider.get();
  }

  public static void injectInviteManager(RoomsPresenter instance,
      Provider<InviteManager> inviteManagerProvider) {
    instance.inviteManager = inviteManagerProvider.get();
  }

  public static void injectRateUsManager(RoomsPresenter instance,
      Provider<RateUsManager> rateUsManagerProvider) {
    instance.rateUsManager = rateUsManagerProvider.get();
  }

  public static void injectVideoChatConfig(RoomsPresenter instance,
      Provider<VideoChatConfig> videoChatConfigProvider) {
    instance.videoChatConfig = videoChatConfigProvider.get();
  }

  public static void injectResourcesLoader(RoomsPresenter instance,
      Provider<ResourcesLoader> resourcesLoaderProvider) {
    instance.resourcesLoader = resourcesLoaderProvider.get();
  }
}
