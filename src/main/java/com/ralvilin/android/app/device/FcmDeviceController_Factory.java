/*
 * Dagger factory for FcmDeviceController. It holds one provider per constructor argument, and on
 * each get it takes a value from each provider in constructor order and builds a new controller.
 * Because that constructor calls appBus.register, every get call registers another instance on the
 * bus.
 */
package com.ralvilin.android.app.device;

import android.content.Context;

import com.ralvilin.android.bus.AppBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FcmDeviceController_Factory implements Factory<FcmDeviceController> {
  private final Provider<Context> contextProvider;
  private final Provider<AppBus> appBusProvider;
  private final Provider<DeviceModel> deviceModelProvider;
  private final Provider<DeviceControllerListener> listenerProvider;

  public FcmDeviceController_Factory(
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<DeviceModel> deviceModelProvider,
      Provider<DeviceControllerListener> listenerProvider) {
    this.contextProvider = contextProvider;
    this.appBusProvider = appBusProvider;
    this.deviceModelProvider = deviceModelProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override public FcmDeviceController get() {
    return new FcmDeviceController(contextProvider.get(), appBusProvider.get(), deviceModelProvider.get(), listenerProvider.get());
  }

  /**
   * Only wraps the providers; none of them is called until get runs.
   */
  public static Factory<FcmDeviceController> create(
      Provider<Context> contextProvider,
      Provider<AppBus> appBusProvider,
      Provider<DeviceModel> deviceModelProvider,
      Provider<DeviceControllerListener> listenerProvider) {
    return new FcmDeviceController_Factory(contextProvider, appBusProvider, deviceModelProvider, listenerProvider);
  }
}
