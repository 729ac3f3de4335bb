/*
 * Fills a profile presenter's fields with an event bus, video chat config, sign model, resource
 * loader and stats registrar taken from Dagger providers. The providers are fixed at construction,
 * and each injectMembers call draws a fresh value from each of them. Static helpers let a caller
 * set any one of those fields from a given provider without building the injector.
 */
package com.rennenor.videochat.ui.profile;

import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so a component can fill a presenter created elsewhere.
 */
public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<AppBus> appBusProvider;

  private final Provider<VideoChatConfig> videoChatConfigProvider;

  private final Provider<SignModel> signModelProvider;

  private final Provider<ResourcesLoader> resourcesLoaderProvider;

  private final Provider<StatsRegistrar> statsRegistrarProvider;

  /**
   * The providers are only stored here; none is asked for a value until injection runs.
   */
  public ProfilePresenter_MembersInjector(
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> videoChatConfigProvider,
      Provider<SignModel> signModelProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider,
      Provider<StatsRegistrar> statsRegistrarProvider) {
    this.appBusProvider = appBusProvider;
    this.videoChatConfigProvider = videoChatConfigProvider;
    this.signModelProvider = signModelProvider;
    this.resourcesLoaderProvider = resourcesLoaderProvider;
    this.statsRegistrarProvider = statsRegistrarProvider;
  }

  /**
   * Factory that builds an injector from the five providers, in the same order as the constructor.
   */
  public static MembersInjector<ProfilePresenter> create(
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> videoChatConfigProvider,
      Provider<SignModel> signModelProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider,
      Provider<StatsRegistrar> statsRegistrarProvider) {
    return new ProfilePresenter_MembersInjector(
        appBusProvider,
        videoChatConfigProvider,
        signModelProvider,
        resourcesLoaderProvider,
        statsRegistrarProvider);
  }

  /**
   * Rejects a null presenter with a NullPointerException before touching any provider, then fills
   * all five fields. Each call invokes get() again, so whether two presenters share an object
   * depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(ProfilePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appBus = appBusProvider.get();
    instance.videoChatConfig = videoChatConfigProvider.get();
    instance.signModel = signModelProvider.get();
    instance.resourcesLoader = resourcesLoaderProvider.get();
    instance.statsRegistrar = statsRegistrarProvider.get();
  }

  /**
   * Sets only the bus field, with no null check; a null instance fails at the assignment.
   */
  public static void injectAppBus(ProfilePresenter instance, Provider<AppBus> appBusProvider) {
    instance.appBus = appBusProvider.get();
  }

  /**
   * Same single-field pattern for the config.
   */
  public static void injectVideoChatConfig(
      ProfilePresenter instance, Provider<VideoChatConfig> videoChatConfigProvider) {
    instance.videoChatConfig = videoChatConfigProvider.get();
  }

  /**
   * Same single-field pattern for the sign model.
   */
  public static void injectSignModel(
      ProfilePresenter instance, Provider<SignModel> signModelProvider) {
    instance.signModel = signModelProvider.get();
  }

  /**
   * Same single-field pattern for the resource loader.
   */
  public static void injectResourcesLoader(
      ProfilePresenter instance, Provider<ResourcesLoader> resourcesLoaderProvider) {
    instance.resourcesLoader = resourcesLoaderProvider.get();
  }

  /**
   * Same single-field pattern for the stats registrar.
   */
  public static void injectStatsRegistrar(
      ProfilePresenter instance, Provider<StatsRegistrar> statsRegistrarProvider) {
    instance.statsRegistrar = statsRegistrarProvider.get();
  }
}
