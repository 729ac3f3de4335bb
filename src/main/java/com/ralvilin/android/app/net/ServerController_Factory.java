/*
 * Dagger-style factory that keeps one provider for each ServerController constructor argument and
 * builds the controller when asked.
 */
package com.ralvilin.android.app.net;

import com.ralvilin.android.authkey.AuthKeyModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.net.client.IConnectorListener;
import com.ralvilin.net.cloud.ext.ClientExternalizatorNumerableFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerController_Factory implements Factory<ServerController> {
  /**
   * Named busProvider, but it supplies the AppBus passed first to the constructor.
   */
  private final Provider<AppBus> busProvider;
  private final Provider<NetworkModuleConfig> configProvider;
  private final Provider<IConnectorListener> statsConnectorListenerProvider;
  private final Provider<ClientExternalizatorNumerableFactory> extFactoryProvider;
  private final Provider<AuthKeyModel> authKeyModelProvider;

  /**
   * Only stores the providers; none is resolved until get runs.
   */
  public ServerController_Factory(Provider<AppBus> busProvider,
      Provider<NetworkModuleConfig> configProvider,
      Provider<IConnectorListener> statsConnectorListenerProvider,
      Provider<ClientExternalizatorNumerableFactory> extFactoryProvider,
      Provider<AuthKeyModel> authKeyModelProvider) {  
    this.busProvider = busProvider;
    this.configProvider = configProvider;
    this.statsConnectorListenerProvider = statsConnectorListenerProvider;
    this.extFactoryProvider = extFactoryProvider;
    this.authKeyModelProvider = authKeyModelProvider;
  }

  /**
   * Resolves all five providers in constructor order on every call and returns a new controller,
   * which registers itself on the bus in its constructor, so repeated calls give separate
   * registered instances.
   */
  @Override
  public ServerController get() {    
    return new ServerController(
        busProvider.get(), configProvider.get(), statsConnectorListenerProvider.get(), extFactoryProvider.get(), authKeyModelProvider.get());  
  }

  /**
   * Static creation method that returns the factory under its Factory<ServerController> interface;
   * the arguments pass through unchanged.
   */
  public static Factory<ServerController> create(Provider<AppBus> busProvider,
      Provider<NetworkModuleConfig> configProvider,
      Provider<IConnectorListener> statsConnectorListenerProvider,
      Provider<ClientExternalizatorNumerableFactory> extFactoryProvider,
      Provider<AuthKeyModel> authKeyModelProvider) {  
    return new ServerController_Factory(
        busProvider, configProvider, statsConnectorListenerProvider, extFactoryProvider, authKeyModelProvider);  }
}
