/*
 * Dagger factory that builds an ActivitiesDispatcher from three providers. Each get() call pulls a
 * value from every provider and constructs a new dispatcher. Any single-instance behaviour comes
 * from the scoping the component applies around this factory.
 */
package com.rennenor.videochat.ui;

import android.content.Context;

import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.model.VideoChatModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivitiesDispatcher_Factory implements Factory<ActivitiesDispatcher> {
  private final Provider<Context> contextProvider;

  private final Provider<AppBus> appBusProvider;

  private final Provider<VideoChatModel> modelProvider;

  public ActivitiesDispatcher_Factory(
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<VideoChatModel> modelProvider) {
    this.contextProvider = contextProvider;
    this.appBusProvider = appBusProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public ActivitiesDispatcher get() {
    // Arguments are passed in constructor order: context, bus, then model.
    return new ActivitiesDispatcher(
        contextProvider.get(),
        appBusProvider.get(),
        modelProvider.get());
  }

  public static Factory<ActivitiesDispatcher> create(
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<VideoChatModel> modelProvider) {
    return new ActivitiesDispatcher_Factory(contextProvider, appBusProvider, modelProvider);
  }
}
