/*
 * Builds ConfigSyncManager instances from four providers. Each get() call pulls one value from
 * every provider and calls the constructor, which registers the new manager on the bus and creates
 * its updater from the config's storage.
 */
package com.rennenor.videochat.config;

import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigSyncManager_Factory implements Factory<ConfigSyncManager> {
  private final Provider<AppBus> appBusProvider;

  private final Provider<VideoChatConfig> configProvider;

  private final Provider<VideoChatInformation> appInformationProvider;

  private final Provider<EventBuilderFactory> eventBuilderFactoryProvider;

  /**
   * Stores the providers without calling them; dependencies resolve only in get().
   */
  public ConfigSyncManager_Factory(
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<VideoChatInformation> appInformationProvider,
      Provider<EventBuilderFactory> eventBuilderFactoryProvider) {
    this.appBusProvider = appBusProvider;
    this.configProvider = configProvider;
    this.appInformationProvider = appInformationProvider;
    this.eventBuilderFactoryProvider = eventBuilderFactoryProvider;
  }

  @Override
  public ConfigSyncManager get() {
    // Argument order must match the ConfigSyncManager constructor: bus, config, app information,
    // then the event builder factory.
    return new ConfigSyncManager(
        appBusProvider.get(),
        configProvider.get(),
        appInformationProvider.get(),
        eventBuilderFactoryProvider.get());
  }

  /**
   * Static shorthand for the constructor, returned as the Factory interface.
   */
  public static Factory<ConfigSyncManager> create(
      Provider<AppBus> appBusProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<VideoChatInformation> appInformationProvider,
      Provider<EventBuilderFactory> eventBuilderFactoryProvider) {
    return new ConfigSyncManager_Factory(
        appBusProvider, configProvider, appInformationProvider, eventBuilderFactoryProvider);
  }
}
