/*
 * Dagger module that tells the component how to build the app's shared services: context, event
 * bus, serialization, key-value storage, module configs, statistics listeners, logging, and the
 * purchase, user-service, sign, network and server data providers. Bindings chain through their
 * parameters; for example, the externalizator factory feeds the serialization strategy, which
 * feeds the file storage, which backs both the purchase and the user-service DAOs. Most methods
 * are @Singleton, so the component calls each of them at most once. The two @Named event processor
 * bindings are unscoped and read from the singleton AppStatisticsController. Building the
 * externalizator factory has a side effect: it first registers every user-module bean class.
 */
package com.rennenor.videochat;

import android.content.Context;

import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.android.app.device.DeviceControllerListener;
import com.ralvilin.android.app.l10n.LocalizationModel;
import com.ralvilin.android.app.net.ClientServerMediator;
import com.ralvilin.android.app.net.NetworkModuleConfig;
import com.ralvilin.android.app.net.ServerController;
import com.ralvilin.android.app.resource.ResourceModuleConfig;
import com.ralvilin.android.app.user.UserModuleConfig;
import com.ralvilin.android.app.user.UserModuleLocalBeanRegistry;
import com.ralvilin.android.app.user.sign.SignController;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.authkey.AuthKeyConfig;
import com.ralvilin.android.authkey.AuthKeyControllerListener;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.otto.AppBusOttoImpl;
import com.ralvilin.android.log.DefaultLogFactory;
import com.ralvilin.android.log.DefaultLogStorage;
import com.ralvilin.android.log.LogConfig;
import com.ralvilin.android.log.LogFactory;
import com.ralvilin.android.log.LogStorage;
import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.android.storage.KeyValueStorageInFiles;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.user.model.user.UserBean;
import com.ralvilin.app.util.Bean;
import com.ralvilin.net.client.IConnectorListener;
import com.ralvilin.net.cloud.ext.ClientExternalizatorNumerableFactory;
import com.ralvilin.net.cloud.ext.TransportBeanSerialization;
import com.ralvilin.net.transport.serialization.ISerializationStrategy;
import com.ralvilin.videchat.model.AppVideoChatBeanFactory;
import com.ralvilin.videchat.model.AppVideoChatExternalizatorFactory;
import com.rennenor.lmk.domain.common.InteractorSchedulers;
import com.rennenor.lmk.domain.common.InteractorSchedulersImpl;
import com.rennenor.videochat.config.VideoChatAuthKeyConfig;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.config.VideoChatInformation;
import com.rennenor.videochat.config.VideoChatLogConfig;
import com.rennenor.videochat.config.VideoChatNetworkModuleConfig;
import com.rennenor.videochat.config.VideoChatResourceModuleConfig;
import com.rennenor.videochat.config.VideoChatUserModuleConfig;
import com.rennenor.videochat.data.lifecycle.LifecycleDataProviderImpl;
import com.rennenor.videochat.data.network.NetworkDataProviderImpl;
import com.rennenor.videochat.data.purshase.PurchaseDAO;
import com.rennenor.videochat.data.purshase.PurchaseDataProviderImpl;
import com.rennenor.videochat.data.server.ServerDataProviderImpl;
import com.rennenor.videochat.data.service.UserServiceDAO;
import com.rennenor.videochat.data.service.UserServiceDataProviderImpl;
import com.rennenor.videochat.data.sign.SignDataProviderImpl;
import com.rennenor.videochat.domain.lifecycle.LifecycleDataProvider;
import com.rennenor.videochat.domain.network.NetworkDataProvider;
import com.rennenor.videochat.domain.purshase.PurchaseDataProvider;
import com.rennenor.videochat.domain.server.ServerDataProvider;
import com.rennenor.videochat.domain.service.UserServiceDataProvider;
import com.rennenor.videochat.domain.sign.SignDataProvider;
import com.rennenor.videochat.instagram.InstagramController;
import com.rennenor.videochat.media.stats.CpuMonitor;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.resources.URLResourceLoader;
import com.rennenor.videochat.resources.URLResourceLoaderImpl;
import com.rennenor.videochat.stats.AppStatisticsController;
import com.rennenor.videochat.stats.RoomPresenterListenerImpl;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.stats.technical.AuthKeyControllerListenerImpl;
import com.rennenor.videochat.stats.technical.DeviceControllerListenerImpl;
import com.rennenor.videochat.stats.technical.ServerConnectorListener;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;
import com.rennenor.videochat.ui.room.RoomContract;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
class VideoChatDaggerModule {

    /**
     * Tag used when logging a bean registration failure.
     */
    private static final String TAG = LogUtils.makeLogTag(VideoChatDaggerModule.class);

    /**
     * Returned as the Context binding and passed directly to AppStatisticsController.
     */
    private final VideoChatApp application;

    VideoChatDaggerModule(VideoChatApp app) {
        this.application = app;
    }

    @Singleton
    @Provides
    Context provideContext() {
        return application;
    }

    @Singleton
    @Provides
    AppBus provideBus() {
        // Singleton scope makes this the one bus instance shared by every injected consumer.
        return new AppBusOttoImpl();
    }

    @Singleton
    @Provides
    ClientExternalizatorNumerableFactory provideExternalizatorFactory() {
        // Registration happens before the factory is returned, so beans are known before anything
        // serialises with it. Because the binding is a singleton, it runs once per component.
        registerBeans(UserModuleLocalBeanRegistry.BEANS);
        return new AppVideoChatExternalizatorFactory();
    }

    @Singleton
    @Provides
    ISerializationStrategy<Object> provideSerializationStrategy(ClientExternalizatorNumerableFactory externalizatorFactory) {
        return new TransportBeanSerialization(externalizatorFactory);
    }

    @Singleton
    @Provides
    KeyValueStorage provideKeyValueStorage(Context context, ISerializationStrategy<Object> strategy) {
        // Values are kept in files under the name "key_values" and serialised with the injected
        // strategy. The same storage instance backs both DAOs created further down.
        return new KeyValueStorageInFiles("key_values", context, strategy);
    }

    @Singleton
    @Provides
    AuthKeyConfig provideAuthKeyConfig(VideoChatInformation information) {
        return new VideoChatAuthKeyConfig(information);
    }

    @Singleton
    @Provides
    NetworkModuleConfig provideNetworkModuleConfig(VideoChatConfig config, VideoChatInformation information) {
        return new VideoChatNetworkModuleConfig(config, information);
    }

    @Singleton
    @Provides
    ResourceModuleConfig provideResourceModuleConfig(VideoChatConfig config, VideoChatInformation information) {
        return new VideoChatResourceModuleConfig(config, information);
    }

    @Singleton
    @Provides
    UserModuleConfig provideUserModuleConfig(VideoChatConfig config) {
        return new VideoChatUserModuleConfig(config);
    }

    @Singleton
    @Provides
    DeviceControllerListener provideDeviceControllerListener(AppStatisticsController controller, VideoChatInformation information) {
        // This listener and the two below all report through the technical event processor of the
        // statistics controller, together with the app information.
        return new DeviceControllerListenerImpl(controller.getTechnicalEventProcessor(), information);
    }

    @Singleton
    @Provides
    IConnectorListener provideConnectorListener(AppStatisticsController controller, VideoChatInformation information) {
        return new ServerConnectorListener(controller.getTechnicalEventProcessor(), information);
    }

    @Singleton
    @Provides
    AuthKeyControllerListener provideAuthKeyControllerListener(AppStatisticsController controller, VideoChatInformation information) {
        return new AuthKeyControllerListenerImpl(controller.getTechnicalEventProcessor(), information);
    }

    @Singleton
    @Provides
    RoomContract.PresenterListener provideRoomPresenterListener(AppBus appBus, StatsRegistrar statsRegistrar, AppStatisticsController controller, VideoChatInformation information, DeviceOrientationManager manager) {
        // Combines the bus, the stats registrar, the technical processor and the orientation
        // manager into the room presenter's listener.
        return new RoomPresenterListenerImpl(appBus, statsRegistrar, controller.getTechnicalEventProcessor(), information, manager);
    }

    /**
     * Not singleton-scoped: each injection reads the processor from the singleton statistics
     * controller again. The name separates it from the business processor below.
     */
    @Named("Technical")
    @Provides
    EventBuilderFactory provideTechnicalEventProcessor(AppStatisticsController controller) {
        return controller.getTechnicalEventProcessor();
    }

    @Named("Business")
    @Provides
    EventBuilderFactory provideBusinessEventProcessor(AppStatisticsController controller) {
        return controller.getBusinessEventProcessor();
    }

    @Singleton
    @Provides
    SignController.Callback provideSignControllerCallback() {
        // Both methods have empty bodies, so user checks and sign-off produce no action through
        // this callback.
        return new SignController.Callback() {
            @Override
            public void checkUser(UserBean user) {

            }

            @Override
            public void onSignOff() {

            }
        };
    }

    @Singleton
    @Provides
    LogConfig provideLogConfig(VideoChatConfig config) {
        return new VideoChatLogConfig(config);
    }

    @Singleton
    @Provides
    LogFactory provideLogFactory() {
        return new DefaultLogFactory();
    }

    @Singleton
    @Provides
    LogStorage provideLogStorage(Context context, LogConfig config) {
        return new DefaultLogStorage(context, config);
    }

    @Singleton
    @Provides
    AppStatisticsController provideAppStatisticsController(AppBus appBus, VideoChatConfig config, VideoChatModel videoChatModel, URLResourceLoader resourceLoader, LocalizationModel localizationModel) {
        // Receives the application field itself rather than the injected Context binding.
        return new AppStatisticsController(application, appBus, config, videoChatModel, resourceLoader, localizationModel);
    }

    @Singleton
    @Provides
    StatsRegistrar provideStatsRegistrar(AppStatisticsController controller) {
        // Taken from the statistics controller, so requesting StatsRegistrar also forces
        // AppStatisticsController to be built.
        return controller.getStatsRegistrar();
    }

    @Singleton
    @Provides
    CpuMonitor provideCpuMonitor() {
        return new CpuMonitor();
    }

    @Singleton
    @Provides
    URLResourceLoader provideResourceLoader(Context context) {
        return new URLResourceLoaderImpl(context);
    }

    @Singleton
    @Provides
    InstagramController provideInstagramController(Context context, AppBus appBus, VideoChatConfig config, StatsRegistrar statsRegistrar) {
        return new InstagramController(context, appBus, config, statsRegistrar);
    }

    @Singleton
    @Provides
    PurchaseDataProvider providePurchaseDataProvider(Context context, VideoChatConfig config, InteractorSchedulers schedulers, LifecycleDataProvider lifecycleDataProvider, SignDataProvider signDataProvider, KeyValueStorage keyValueStorage, UserServiceDataProvider userServiceDataProvider, ServerDataProvider serverDataProvider) {
        // The purchase section of the config is passed on, and a new PurchaseDAO is layered over
        // the shared key-value storage.
        return new PurchaseDataProviderImpl(context, lifecycleDataProvider, signDataProvider, schedulers, config.getPurchaseConfig(), serverDataProvider, userServiceDataProvider, new PurchaseDAO(keyValueStorage));
    }

    @Singleton
    @Provides
    InteractorSchedulers provideInteractorSchedulers() {
        return new InteractorSchedulersImpl();
    }

    @Singleton
    @Provides
    LifecycleDataProvider provideLifecycleDataProvider() {
        return new LifecycleDataProviderImpl();
    }

    @Singleton
    @Provides
    UserServiceDataProvider provideUserServiceDataProvider(KeyValueStorage keyValueStorage, VideoChatConfig config, InteractorSchedulers schedulers, LifecycleDataProvider lifecycleDataProvider, NetworkDataProvider networkDataProvider, SignDataProvider signDataProvider, ServerDataProvider serverDataProvider) {
        // Shares the purchase config and key-value storage with the purchase provider, wrapping
        // the storage in its own UserServiceDAO.
        return new UserServiceDataProviderImpl(signDataProvider, networkDataProvider, schedulers, config.getPurchaseConfig(), serverDataProvider, new UserServiceDAO(keyValueStorage));
    }

    @Singleton
    @Provides
    SignDataProvider provideSignDataProvider(AppBus appBus, SignModel signModel) {
        return new SignDataProviderImpl(appBus, signModel);
    }

    @Singleton
    @Provides
    NetworkDataProvider provideNetworkDataProvider(AppBus appBus, ServerController serverController) {
        return new NetworkDataProviderImpl(appBus, serverController);
    }

    @Singleton
    @Provides
    ServerDataProvider provideServerDataProvider(ClientServerMediator clientServerMediator) {
        return new ServerDataProviderImpl(clientServerMediator);
    }

    /**
     * Registers the classes in array order and stops at the first one that fails, since
     * registerBean throws.
     */
    private void registerBeans(Class[] beans) {
        for (Class bean : beans) {
            registerBean(bean);
        }
    }

    private void registerBean(Class bean) {
        try {
            // newInstance needs an accessible no-argument constructor, and the cast fails for a
            // class that is not a Bean. Either error is logged and rethrown as a RuntimeException,
            // which aborts building the externalizator factory.
            AppVideoChatBeanFactory.SINGLETON.registerBean((Bean) bean.newInstance());
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Bean registration failure : " + bean, e);
            throw new RuntimeException(e);
        }
    }

}
