/*
 * Supplies an EventBuilderFactory by passing an AppStatisticsController from its provider to the
 * module method named provideBusinessEventProcessor. Each get() fetches the controller from the
 * provider again and calls the module again, and nothing is stored between calls.
 */
package com.rennenor.videochat;

import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.rennenor.videochat.stats.AppStatisticsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoChatDaggerModule_ProvideBusinessEventProcessorFactory
    implements Factory<EventBuilderFactory> {
  private final VideoChatDaggerModule module;

  private final Provider<AppStatisticsController> controllerProvider;

  public VideoChatDaggerModule_ProvideBusinessEventProcessorFactory(
      VideoChatDaggerModule module, Provider<AppStatisticsController> controllerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public EventBuilderFactory get() {
    // A null from the module raises NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        module.provideBusinessEventProcessor(controllerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBuilderFactory> create(
      VideoChatDaggerModule module, Provider<AppStatisticsController> controllerProvider) {
    return new VideoChatDaggerModule_ProvideBusinessEventProcessorFactory(
        module, controllerProvider);
  }

  /** Proxies {@link VideoChatDaggerModule#provideBusinessEventProcessor(AppStatisticsController)}. */
  public static EventBuilderFactory proxyProvideBusinessEventProcessor(
      VideoChatDaggerModule instance, AppStatisticsController controller) {
    // Calls the module directly with the caller's controller, skipping both the provider and the
    // null check.
    return instance.provideBusinessEventProcessor(controller);
  }
}
