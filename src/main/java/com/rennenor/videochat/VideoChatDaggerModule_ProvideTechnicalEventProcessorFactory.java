/*
 * Supplies an EventBuilderFactory through VideoChatDaggerModule.provideTechnicalEventProcessor. It
 * feeds that method the AppStatisticsController resolved from its one provider. The same
 * controller type also feeds the stats registrar and room presenter listener factories.
 */
package com.rennenor.videochat;

import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.rennenor.videochat.stats.AppStatisticsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideTechnicalEventProcessorFactory implements Factory<EventBuilderFactory> {
  private final VideoChatDaggerModule module;
  private final Provider<AppStatisticsController> controllerProvider;

  public VideoChatDaggerModule_ProvideTechnicalEventProcessorFactory(VideoChatDaggerModule module,
      Provider<AppStatisticsController> controllerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public EventBuilderFactory get() {
    // The controller is fetched fresh on every call. The module's result must be non-null, or a
    // NullPointerException with the message below is thrown.
    return Preconditions.checkNotNull(module.provideTechnicalEventProcessor(controllerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBuilderFactory> create(VideoChatDaggerModule module,
      Provider<AppStatisticsController> controllerProvider) {
    return new VideoChatDaggerModule_ProvideTechnicalEventProcessorFactory(module, controllerProvider);
  }

  public static EventBuilderFactory proxyProvideTechnicalEventProcessor(
      VideoChatDaggerModule instance, AppStatisticsController controller) {
    return instance.provideTechnicalEventProcessor(controller);
  }
}
