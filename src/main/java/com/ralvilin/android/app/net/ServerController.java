/*
 * Manages the primary server connection as a single ClientFacade driven by network events from the
 * app bus: available creates or reconnects it, down disconnects it, and dispose tears it down and
 * drops it. On creation it wires a chain of connector listeners and a handshake listener that turn
 * connector callbacks into bus events for state changes, server commands, server unavailability, a
 * wrong auth key and a wrong app version. Connection timings come from the network config through
 * an adaptive connector config. ResourcesController builds its resource pool on the facade exposed
 * here.
 */
package com.ralvilin.android.app.net;

import com.ralvilin.android.authkey.AuthKeyModel;
import com.ralvilin.android.authkey.AuthKeyWrongEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.app.model.request.CommandBean;
import com.ralvilin.app.net.AdaptiveConnectorConfig;
import com.ralvilin.app.net.ClientFacade;
import com.ralvilin.app.net.ClientFacadeConfig;
import com.ralvilin.app.net.CloudConnectorFactory;
import com.ralvilin.app.user.model.authkey.AuthKeyBean;
import com.ralvilin.app.user.model.device.DeviceType;
import com.ralvilin.net.client.IConnector;
import com.ralvilin.net.client.IConnectorConfig;
import com.ralvilin.net.client.IConnectorListener;
import com.ralvilin.net.client.util.ConnectFailuresCounter;
import com.ralvilin.net.client.util.ConnectorListenerAdapter;
import com.ralvilin.net.client.util.ConnectorListenersChain;
import com.ralvilin.net.client.util.RoundRobinEndpoints;
import com.ralvilin.net.cloud.ext.ClientExternalizatorNumerableFactory;
import com.ralvilin.net.cloud.handshake.IHandshakeListener;
import com.ralvilin.net.transport.command.Command;
import com.ralvilin.net.transport.socket.ISocketAddress;
import com.ralvilin.net.transport.socket.SocketAddress;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.android.util.LogUtils.LOGV;
import static com.ralvilin.android.util.LogUtils.LOGW;
import static com.ralvilin.android.util.LogUtils.makeLogTag;

@Singleton public class ServerController {

    private static final String TAG = makeLogTag("ServerController");

    private final AppBus appBus;
    private final NetworkModuleConfig config;
    private final AuthKeyModel authKeyModel;

    /**
     * Null until the first NetworkAvailableEvent and again after disposal; only the synchronized
     * lifecycle methods write it.
     */
    private ClientFacade clientFacade;

    private final ClientExternalizatorNumerableFactory extFactory;

    /**
     * Injected listener, chained right after the controller's own listener on each facade created.
     */
    private final IConnectorListener statsConnectorListener;

    @Inject public ServerController(
            final AppBus appBus,
            NetworkModuleConfig config,
            IConnectorListener statsConnectorListener,
            ClientExternalizatorNumerableFactory extFactory,
            AuthKeyModel authKeyModel) {

        this.appBus = appBus;
        this.appBus.register(this);
        this.config = config;
        this.authKeyModel = authKeyModel;
        this.extFactory = extFactory;
        this.statsConnectorListener = statsConnectorListener;
    }

    /**
     * Package-private so ResourcesController can build its pool on the same facade; returns null
     * when none exists.
     */
    ClientFacade getClientFacade() {
        return clientFacade;
    }

    public boolean isConnected() {
        // A single read of the field keeps the null check and the state query on the same facade
        // even if disposal runs concurrently.
        ClientFacade facade = clientFacade;
        return facade != null && facade.getPrimaryConnector().getState() == IConnector.State.Connected;
    }

    @BusSubscribe
    public void handle(NetworkAvailableEvent event) {
        LOGV(TAG, "handle : " + event);
        createClientFacade();
    }

    @BusSubscribe
    public void handle(NetworkDownEvent event) {
        LOGV(TAG, "handle : " + event);
        sleepClientFacade();
    }

    @BusSubscribe
    public void handle(NetworkDisposeEvent event) {
        LOGV(TAG, "handle : " + event);
        disposeClientFacade();
    }

    /**
     * The first call builds the facade and starts connecting; later calls reuse it and reconnect
     * the primary connector only when it is not already Connected, so repeated availability events
     * cause no duplicate connect.
     */
    private synchronized void createClientFacade() {
        if (clientFacade == null) {
            AuthKeyBean authKey = authKeyModel.getAuthKey();

            LOGD(TAG, "creating client facade with auth key : " + (authKey == null ? null : authKey.getId()));
            // Listener order is fixed: the bus-posting listener first, then the stats listener,
            // then, in test releases only, error logging and method-call logging.
            ConnectorListenersChain connectorListeners = new ConnectorListenersChain(createConnectorListener());
            connectorListeners.addChainListener(new ConnectorListenersChain(statsConnectorListener));

            if (config.isTestRelease()) {
                connectorListeners.addChainListener(new ConnectorListenersChain(createPrintStackTraceError()));
                connectorListeners.addChainListener(new ConnectorListenersChain(createPrintMethods()));
            }

            // The facade, its connector factory and the connector config are overridden inline so
            // the three connection timings come from the network config lists, not only from the
            // built-in defaults.
            clientFacade = new ClientFacade(extFactory,
                    createClientFacadeConfig(authKey), connectorListeners, createHandshakeListener(authKey)) {
                @Override
                protected CloudConnectorFactory createConnectorFactory(
                        ClientExternalizatorNumerableFactory ioFactory,
                        ClientFacadeConfig facadeConfig,
                        IConnectorListener connectorListener,
                        IHandshakeListener handshakeListener) {
                    return new CloudConnectorFactory(ioFactory, facadeConfig, connectorListener, handshakeListener) {
                        @Override
                        protected IConnectorConfig createConnectorConfig(RoundRobinEndpoints roundRobinAddresses,
                                                                         ConnectFailuresCounter connectFailuresCounter) {
                            return new AdaptiveConnectorConfig(clientConfig, roundRobinAddresses, connectFailuresCounter, clientHandshakeListener) {
                                @Override
                                public long getRetryConnectSleepTime() {
                                    // Hands the configured list and the superclass default to
                                    // getAdaptiveValue from AdaptiveConnectorConfig; the socket
                                    // connect and handshake timeouts below follow the same
                                    // pattern.
                                    return getAdaptiveValue(ServerController.this.config.getRetryConnectSleepTimes(), super.getRetryConnectSleepTime());
                                }

                                @Override
                                public long getSocketConnectingTimeout() {
                                    return getAdaptiveValue(ServerController.this.config.getSocketConnectingTimeouts(), super.getSocketConnectingTimeout());
                                }

                                @Override
                                public long getHandshakeTimeout() {
                                    return getAdaptiveValue(ServerController.this.config.getHandshakeTimeouts(), super.getHandshakeTimeout());
                                }
                            };
                        }
                    };
                }
            };

            // A newly built facade starts connecting its primary connector right away.
            clientFacade.getPrimaryConnector().connect();

        } else {
            IConnector primaryConnector = clientFacade.getPrimaryConnector();
            if (primaryConnector.getState() != IConnector.State.Connected) {
                LOGD(TAG, "connecting primary connector @ " + primaryConnector);
                primaryConnector.connect();
            }
        }
    }

    /**
     * Disconnects but keeps the facade, so the next NetworkAvailableEvent reconnects the same
     * connector instead of building a new one.
     */
    private synchronized void sleepClientFacade() {
        if (clientFacade != null) {
            LOGD(TAG, "disconnecting primary connector ...");
            clientFacade.getPrimaryConnector().disconnect();
        }
    }

    /**
     * Disposes the primary connector and drops the facade, so the next NetworkAvailableEvent
     * builds a fresh one with whatever auth key is current then.
     */
    private synchronized void disposeClientFacade() {
        if (clientFacade == null) return;

        LOGD(TAG, "disposing client facade ...");

        clientFacade.getPrimaryConnector().dispose();
        clientFacade = null;
    }

    private ClientFacadeConfig createClientFacadeConfig(AuthKeyBean authKey) {
        // One address built from the configured host and port is passed twice, as both address
        // arrays of the client config.
        ISocketAddress[] serverAddresses = {new SocketAddress(config.getServerHost(), config.getServerPort())};
        return new ClientFacadeConfig(
                (byte) DeviceType.Android.num,
                config.getDeviceModel(),
                config.getDeviceOsVersion(),
                config.getAppVersion(),
                authKey.getId(),
                authKey.getKey(),
                config.getDeviceCountry(),
                serverAddresses,
                serverAddresses);
    }

    private IConnectorListener createConnectorListener() {
        return new ConnectorListenerAdapter() {
            @Override
            public void stateConnectorChanged(IConnector connector, IConnector.State state) {
                // Each state change becomes a typed bus event chosen by connector type; types
                // other than Primary and Resource are dropped.
                switch (connector.getType()) {
                    case Primary:
                        appBus.postOverBackground(new PrimaryConnectorStateChangedEvent(state));
                        break;
                    case Resource:
                        appBus.postOverBackground(new ResourceConnectorStateChangedEvent(state));
                        break;
                    default:
                }
            }

            @Override
            public void receiveRequest(IConnector connector, Command command) {
                LOGD(TAG, "receive server command : " + command);

                Object object = command.getData();
                // Only command payloads that are CommandBean instances reach the bus, posted as-is
                // so subscribers match on the bean's own class.
                if (object instanceof CommandBean) {
                    appBus.postOverBackground(object);
                }
            }

            @Override
            public void errorConnection(IConnector connector, IOException e) {
                // Any connection IOException is reported as a ServerUnavailableEvent, the same
                // event the handshake listener posts when the server is unavailable.
                appBus.postOverBackground(new ServerUnavailableEvent(connector));
            }
        };
    }

    private IConnectorListener createPrintMethods() {
        // A dynamic proxy implements every IConnectorListener method at once and logs each call as
        // its name followed by its arguments, such as errorInternal[conn, ex, ], then returns
        // null.
        return (IConnectorListener) Proxy.newProxyInstance(IConnectorListener.class.getClassLoader(),
                new Class[]{IConnectorListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        StringBuilder sb = new StringBuilder();
                        sb.append(method.getName());
                        sb.append("[");
                        for (Object arg : args) {
                            sb.append(arg);
                            sb.append(", ");
                        }
                        LOGV(TAG, sb.append("]").toString());
                        return null;
                    }
                });
    }

    private IConnectorListener createPrintStackTraceError() {
        // Logs only the three error callbacks with their throwables; every other callback keeps
        // the adapter's behaviour.
        return new ConnectorListenerAdapter() {

            @Override public void errorConnection(IConnector connector, IOException e) {
                LOGE(TAG, "connection error @ " + connector, e);
            }

            @Override public void errorListener(IConnector connector, Long commandId, Throwable e) {
                LOGE(TAG, "listener error @ " + connector, e);
            }

            @Override public void errorInternal(IConnector connector, Throwable e) {
                LOGE(TAG, "internal error @ " + connector, e);
            }
        };
    }

    /**
     * The auth key is captured so wrongAuthKey reports and posts exactly the key this facade
     * connected with.
     */
    private IHandshakeListener createHandshakeListener(final AuthKeyBean authKeyBean) {
        return new IHandshakeListener() {
            @Override
            public void success(IConnector connector, Map<String, Object> attributes) {
                // Only the primary connector's handshake produces a HandshakeSuccessEvent; other
                // connectors return early.
                if (connector.getType() != IConnector.Type.Primary) return;

                // Reads serverTime and userId from the handshake attributes under those string
                // keys.
                long serverTime = (Long) attributes.get("serverTime");
                Long userId = (Long) attributes.get("userId");

                LOGI(TAG, "handshake success as user # " + userId);

                appBus.postOverBackground(new HandshakeSuccessEvent(serverTime, userId));
            }

            @Override
            public void changeServer(IConnector connector, ISocketAddress[] addresses) {
                // Server redirection is only logged; this method changes no addresses.
                LOGW(TAG, "change server : unsupported");
            }

            @Override
            public void wrongAuthKey(IConnector connector) {
                LOGE(TAG, "wrong auth key @ [" + connector + "] : " + authKeyBean.getId());

                appBus.postOverBackground(new AuthKeyWrongEvent(authKeyBean));
            }

            @Override
            public void appVersionClosed(IConnector connector) {
                LOGE(TAG, "wrong app version @ [" + connector + "] : " + config.getAppVersion());

                appBus.postOverBackground(new AppVersionWrongEvent());
            }

            @Override
            public void unavailable(IConnector connector) {
                LOGE(TAG, "server unavailable @ " + connector);

                appBus.postOverBackground(new ServerUnavailableEvent(connector));
            }
        };
    }
}
