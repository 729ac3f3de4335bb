/*
 * Builds and holds the application's object graph: one provider per dependency, wired together in
 * initialize from the two modules handed over through Builder. Almost every provider is wrapped
 * with DoubleCheck, so its object is created lazily on the first get() and the same instance is
 * returned afterwards. That is how one AppBus, one KeyValueStorage, one config and one of each
 * controller end up shared by every consumer. The getters expose those shared instances, and the
 * inject methods fill members of presenters and the messaging service, which are created outside
 * the graph, from the same providers. Callers go through builder(), set both modules, then
 * build().
 */
package com.rennenor.videochat;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ralvilin.android.NotificationsPermissionTracker;
import com.ralvilin.android.NotificationsPermissionTracker_Factory;
import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.android.app.device.DeviceControllerListener;
import com.ralvilin.android.app.device.DeviceModel;
import com.ralvilin.android.app.device.DeviceModel_Factory;
import com.ralvilin.android.app.device.FcmDeviceController;
import com.ralvilin.android.app.device.FcmDeviceController_Factory;
import com.ralvilin.android.app.l10n.LocalizationController;
import com.ralvilin.android.app.l10n.LocalizationController_Factory;
import com.ralvilin.android.app.l10n.LocalizationModel;
import com.ralvilin.android.app.l10n.LocalizationModel_Factory;
import com.ralvilin.android.app.net.ClientServerMediator;
import com.ralvilin.android.app.net.ClientServerMediator_Factory;
import com.ralvilin.android.app.net.NetworkController;
import com.ralvilin.android.app.net.NetworkController_Factory;
import com.ralvilin.android.app.net.NetworkModuleConfig;
import com.ralvilin.android.app.net.ResourcesController;
import com.ralvilin.android.app.net.ResourcesController_Factory;
import com.ralvilin.android.app.net.ServerController;
import com.ralvilin.android.app.net.ServerController_Factory;
import com.ralvilin.android.app.resource.ResourceModuleConfig;
import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.resource.ResourcesLoader_Factory;
import com.ralvilin.android.app.resource.ResourcesUploader;
import com.ralvilin.android.app.resource.ResourcesUploader_Factory;
import com.ralvilin.android.app.user.UserModuleConfig;
import com.ralvilin.android.app.user.UsersController;
import com.ralvilin.android.app.user.UsersController_Factory;
import com.ralvilin.android.app.user.UsersModel;
import com.ralvilin.android.app.user.UsersModel_Factory;
import com.ralvilin.android.app.user.avatar.AvatarUploadController;
import com.ralvilin.android.app.user.avatar.AvatarUploadController_Factory;
import com.ralvilin.android.app.user.avatar.AvatarUploadModel;
import com.ralvilin.android.app.user.avatar.AvatarUploadModel_Factory;
import com.ralvilin.android.app.user.sign.SignController;
import com.ralvilin.android.app.user.sign.SignController_Factory;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.app.user.sign.SignModel_Factory;
import com.ralvilin.android.authkey.AuthKeyConfig;
import com.ralvilin.android.authkey.AuthKeyController;
import com.ralvilin.android.authkey.AuthKeyControllerListener;
import com.ralvilin.android.authkey.AuthKeyController_Factory;
import com.ralvilin.android.authkey.AuthKeyModel;
import com.ralvilin.android.authkey.AuthKeyModel_Factory;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.storage.KeyValueStorage;
import com.ralvilin.net.client.IConnectorListener;
import com.ralvilin.net.cloud.ext.ClientExternalizatorNumerableFactory;
import com.ralvilin.net.transport.serialization.ISerializationStrategy;
import com.rennenor.lmk.domain.common.InteractorSchedulers;
import com.rennenor.videochat.branch.BranchController;
import com.rennenor.videochat.branch.BranchController_Factory;
import com.rennenor.videochat.config.ConfigSyncManager;
import com.rennenor.videochat.config.ConfigSyncManager_Factory;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.config.VideoChatConfig_Factory;
import com.rennenor.videochat.config.VideoChatInformation;
import com.rennenor.videochat.config.VideoChatInformation_Factory;
import com.rennenor.videochat.deeplink.DeepLinkController;
import com.rennenor.videochat.deeplink.DeepLinkController_Factory;
import com.rennenor.videochat.domain.lifecycle.LifecycleDataProvider;
import com.rennenor.videochat.domain.network.NetworkDataProvider;
import com.rennenor.videochat.domain.purshase.PurchaseDataProvider;
import com.rennenor.videochat.domain.server.ServerDataProvider;
import com.rennenor.videochat.domain.service.UserServiceDataProvider;
import com.rennenor.videochat.domain.sign.SignDataProvider;
import com.rennenor.videochat.fcm.FirebaseMessagingServiceImpl;
import com.rennenor.videochat.fcm.FirebaseMessagingServiceImpl_MembersInjector;
import com.rennenor.videochat.instagram.InstagramController;
import com.rennenor.videochat.invite.InviteManager;
import com.rennenor.videochat.invite.InviteManager_Factory;
import com.rennenor.videochat.media.stats.CpuMonitor;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.model.VideoChatModel_Factory;
import com.rennenor.videochat.notification.NotificationsController;
import com.rennenor.videochat.notification.NotificationsController_Factory;
import com.rennenor.videochat.notification.NotificationsModel;
import com.rennenor.videochat.notification.NotificationsModel_Factory;
import com.rennenor.videochat.profile.AvatarDownloadController;
import com.rennenor.videochat.profile.AvatarDownloadController_Factory;
import com.rennenor.videochat.profile.ProfileController;
import com.rennenor.videochat.profile.ProfileController_Factory;
import com.rennenor.videochat.profile.ProfileModel;
import com.rennenor.videochat.profile.ProfileModel_Factory;
import com.rennenor.videochat.rateus.RateUsManager;
import com.rennenor.videochat.rateus.RateUsManager_Factory;
import com.rennenor.videochat.resources.URLResourceLoader;
import com.rennenor.videochat.rooms.UserRoomsController;
import com.rennenor.videochat.rooms.UserRoomsController_Factory;
import com.rennenor.videochat.rooms.UserRoomsModel;
import com.rennenor.videochat.rooms.UserRoomsModel_Factory;
import com.rennenor.videochat.stats.AppStatisticsController;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.story.StoriesController;
import com.rennenor.videochat.story.StoriesController_Factory;
import com.rennenor.videochat.story.StoriesModel;
import com.rennenor.videochat.story.StoriesModel_Factory;
import com.rennenor.videochat.ui.ActivitiesDispatcher;
import com.rennenor.videochat.ui.ActivitiesDispatcher_Factory;
import com.rennenor.videochat.ui.launcher.LauncherPresenter;
import com.rennenor.videochat.ui.launcher.LauncherPresenter_MembersInjector;
import com.rennenor.videochat.ui.main.MainPresenter;
import com.rennenor.videochat.ui.main.MainPresenter_MembersInjector;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager_Factory;
import com.rennenor.videochat.ui.profile.ProfilePresenter;
import com.rennenor.videochat.ui.profile.ProfilePresenter_MembersInjector;
import com.rennenor.videochat.ui.room.RoomContract;
import com.rennenor.videochat.ui.room.RoomPresenter;
import com.rennenor.videochat.ui.room.RoomPresenter_MembersInjector;
import com.rennenor.videochat.ui.rooms.RoomsPresenter;
import com.rennenor.videochat.ui.rooms.RoomsPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each accessor delegates to a provider field. Every field is assigned once, inside initialize
 * during construction, and never reassigned afterwards, so a usable instance only comes from
 * Builder.build().
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * The AppBus is wired first because nearly every controller, model, presenter injector and data
   * provider below takes it as a dependency.
   */
  private Provider<AppBus> provideBusProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Supplied by AndroidDaggerModule rather than the app module; its only consumer here is
   * VideoChatInformation.
   */
  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  /**
   * Feeds the network, auth-key and resource module configs as well as several statistics
   * listeners, so all of them read the same information object.
   */
  private Provider<VideoChatInformation> videoChatInformationProvider;

  /**
   * Built from the Context alone; most controllers, the module configs and several presenters read
   * this single config instance.
   */
  private Provider<VideoChatConfig> videoChatConfigProvider;

  /**
   * Declared here but assigned only after the technical event processor, because its factory takes
   * that provider as an argument.
   */
  private Provider<ConfigSyncManager> configSyncManagerProvider;

  /**
   * Shared by the serialization strategy and by ServerController, so both use the same factory
   * instance.
   */
  private Provider<ClientExternalizatorNumerableFactory> provideExternalizatorFactoryProvider;

  private Provider<ISerializationStrategy<Object>> provideSerializationStrategyProvider;

  /**
   * Persistent storage behind most models (video chat, localization, sign, user rooms, auth key,
   * device, avatar upload, stories, profile, users) and behind the user-service and purchase data
   * providers; they all share one storage instance.
   */
  private Provider<KeyValueStorage> provideKeyValueStorageProvider;

  private Provider<VideoChatModel> videoChatModelProvider;

  private Provider<URLResourceLoader> provideResourceLoaderProvider;

  /**
   * One statistics controller backs the stats registrar, the technical event processor and the
   * connector, auth-key, device and room-presenter listeners.
   */
  private Provider<AppStatisticsController> provideAppStatisticsControllerProvider;

  private Provider<EventBuilderFactory> provideTechnicalEventProcessorProvider;

  /**
   * Derived from the AppStatisticsController; most feature controllers and several presenters
   * record their stats through this one registrar.
   */
  private Provider<StatsRegistrar> provideStatsRegistrarProvider;

  private Provider<UserRoomsModel> userRoomsModelProvider;

  private Provider<DeepLinkController> deepLinkControllerProvider;

  private Provider<BranchController> branchControllerProvider;

  private Provider<VideoChatController> videoChatControllerProvider;

  private Provider<LocalizationModel> localizationModelProvider;

  private Provider<LocalizationController> localizationControllerProvider;

  private Provider<NetworkModuleConfig> provideNetworkModuleConfigProvider;

  private Provider<IConnectorListener> provideConnectorListenerProvider;

  /**
   * The same AuthKeyModel instance reaches both ServerController and AuthKeyController, so the key
   * state one of them changes is the state the other reads.
   */
  private Provider<AuthKeyModel> authKeyModelProvider;

  private Provider<ServerController> serverControllerProvider;

  private Provider<ClientServerMediator> clientServerMediatorProvider;

  private Provider<NetworkController> networkControllerProvider;

  private Provider<UsersModel> usersModelProvider;

  private Provider<UserModuleConfig> provideUserModuleConfigProvider;

  private Provider<UsersController> usersControllerProvider;

  private Provider<AuthKeyConfig> provideAuthKeyConfigProvider;

  private Provider<AuthKeyControllerListener> provideAuthKeyControllerListenerProvider;

  private Provider<AuthKeyController> authKeyControllerProvider;

  private Provider<SignController.Callback> provideSignControllerCallbackProvider;

  private Provider<SignModel> signModelProvider;

  private Provider<SignController> signControllerProvider;

  private Provider<DeviceModel> deviceModelProvider;

  private Provider<DeviceControllerListener> provideDeviceControllerListenerProvider;

  private Provider<FcmDeviceController> fcmDeviceControllerProvider;

  private Provider<NotificationManager> provideNotificationManagerProvider;

  private Provider<NotificationsModel> notificationsModelProvider;

  private Provider<NotificationsController> notificationsControllerProvider;

  private Provider<UserRoomsController> userRoomsControllerProvider;

  /**
   * Unlike its neighbours this provider has no DoubleCheck wrapper, so each get() on it builds a
   * fresh AvatarUploadModel.
   */
  private Provider<AvatarUploadModel> avatarUploadModelProvider;

  private Provider<ResourcesController> resourcesControllerProvider;

  private Provider<ResourcesUploader> resourcesUploaderProvider;

  private Provider<AvatarUploadController> avatarUploadControllerProvider;

  private Provider<ResourceModuleConfig> provideResourceModuleConfigProvider;

  private Provider<ResourcesLoader> resourcesLoaderProvider;

  private Provider<AvatarDownloadController> avatarDownloadControllerProvider;

  private Provider<NotificationsPermissionTracker> notificationsPermissionTrackerProvider;

  private Provider<ActivitiesDispatcher> activitiesDispatcherProvider;

  private Provider<InviteManager> inviteManagerProvider;

  private Provider<DeviceOrientationManager> deviceOrientationManagerProvider;

  private Provider<RateUsManager> rateUsManagerProvider;

  private Provider<InstagramController> provideInstagramControllerProvider;

  private Provider<StoriesModel> storiesModelProvider;

  private Provider<StoriesController> storiesControllerProvider;

  private Provider<ProfileModel> profileModelProvider;

  private Provider<ProfileController> profileControllerProvider;

  /**
   * Schedulers shared by the user-service and purchase data providers and by the room and main
   * presenter injectors.
   */
  private Provider<InteractorSchedulers> provideInteractorSchedulersProvider;

  private Provider<LifecycleDataProvider> provideLifecycleDataProvider;

  private Provider<NetworkDataProvider> provideNetworkDataProvider;

  private Provider<SignDataProvider> provideSignDataProvider;

  private Provider<ServerDataProvider> provideServerDataProvider;

  /**
   * Composite provider built from storage, config, schedulers and the lifecycle, network, sign and
   * server data providers; the purchase data provider and RoomPresenter both consume it.
   */
  private Provider<UserServiceDataProvider> provideUserServiceDataProvider;

  private Provider<PurchaseDataProvider> providePurchaseDataProvider;

  /**
   * Members injectors are not wrapped in DoubleCheck; they only hold providers, so each
   * injectMembers call reads the current shared instances from the scoped providers.
   */
  private MembersInjector<LauncherPresenter> launcherPresenterMembersInjector;

  private MembersInjector<RoomsPresenter> roomsPresenterMembersInjector;

  private Provider<CpuMonitor> provideCpuMonitorProvider;

  private Provider<RoomContract.PresenterListener> provideRoomPresenterListenerProvider;

  private MembersInjector<RoomPresenter> roomPresenterMembersInjector;

  private MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private MembersInjector<ProfilePresenter> profilePresenterMembersInjector;

  /**
   * Injects only the AppBus into the messaging service.
   */
  private MembersInjector<FirebaseMessagingServiceImpl>
      firebaseMessagingServiceImplMembersInjector;

  /**
   * Private, so the only way in is Builder.build(), which has already checked that both modules
   * are set before initialize reads them.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns an empty Builder; both module setters must be called on it before build() succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The statement order matters. Each factory create call receives the current value of the
   * provider fields it is given, so a provider must be assigned before any provider that depends
   * on it. For example, ConfigSyncManager needs provideTechnicalEventProcessorProvider, which in
   * turn needs provideAppStatisticsControllerProvider; moving the ConfigSyncManager block above
   * those would hand its factory a null provider. Only providers are wired here: no dependency
   * object is built until something calls get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider caches the first object produced and returns it on every later get(),
    // with thread-safe lazy creation, so this bus is a single shared instance.
    this.provideBusProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideBusFactory.create(builder.videoChatDaggerModule));

    // Context comes from VideoChatDaggerModule itself and is passed to the many factories below
    // that need Android access.
    this.provideContextProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideContextFactory.create(builder.videoChatDaggerModule));

    this.provideConnectivityManagerProvider =
        DoubleCheck.provider(
            AndroidDaggerModule_ProvideConnectivityManagerFactory.create(
                builder.androidDaggerModule));

    // Depends on Context and ConnectivityManager, so it is assigned only after both of them.
    this.videoChatInformationProvider =
        DoubleCheck.provider(
            VideoChatInformation_Factory.create(
                provideContextProvider, provideConnectivityManagerProvider));

    this.videoChatConfigProvider =
        DoubleCheck.provider(VideoChatConfig_Factory.create(provideContextProvider));

    this.provideExternalizatorFactoryProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideExternalizatorFactoryFactory.create(
                builder.videoChatDaggerModule));

    // Takes the externalizator factory assigned just above; the same strategy is reused by both
    // the key-value storage and UsersModel.
    this.provideSerializationStrategyProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideSerializationStrategyFactory.create(
                builder.videoChatDaggerModule, provideExternalizatorFactoryProvider));

    // Needs Context and the serialization strategy, both assigned above; every model that persists
    // data is wired after this line.
    this.provideKeyValueStorageProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideKeyValueStorageFactory.create(
                builder.videoChatDaggerModule,
                provideContextProvider,
                provideSerializationStrategyProvider));

    // Combines the shared bus with the shared storage; reused by the statistics controller,
    // notifications, activities dispatcher and several presenters.
    this.videoChatModelProvider =
        DoubleCheck.provider(
            VideoChatModel_Factory.create(provideBusProvider, provideKeyValueStorageProvider));

    this.provideResourceLoaderProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideResourceLoaderFactory.create(
                builder.videoChatDaggerModule, provideContextProvider));

    // Assigned before the statistics controller because that controller's factory takes this
    // provider; LocalizationController later reuses the same model.
    this.localizationModelProvider =
        DoubleCheck.provider(LocalizationModel_Factory.create(provideKeyValueStorageProvider));

    // One scoped statistics controller is built from bus, config, model, resource loader and
    // localization model, so every listener derived from it reports into the same place.
    this.provideAppStatisticsControllerProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideAppStatisticsControllerFactory.create(
                builder.videoChatDaggerModule,
                provideBusProvider,
                videoChatConfigProvider,
                videoChatModelProvider,
                provideResourceLoaderProvider,
                localizationModelProvider));

    // Unscoped: a new event builder factory is created on every request.
    this.provideTechnicalEventProcessorProvider =
        VideoChatDaggerModule_ProvideTechnicalEventProcessorFactory.create(
            builder.videoChatDaggerModule, provideAppStatisticsControllerProvider);

    // Depends on the unscoped technical event processor. Because ConfigSyncManager itself is
    // scoped, its factory builds the manager only once.
    this.configSyncManagerProvider =
        DoubleCheck.provider(
            ConfigSyncManager_Factory.create(
                provideBusProvider,
                videoChatConfigProvider,
                videoChatInformationProvider,
                provideTechnicalEventProcessorProvider));

    // A single SignModel is shared by the video chat, sign, notifications, user rooms, resources,
    // stories and profile controllers, by the sign data provider and by four presenter injectors.
    this.signModelProvider =
        DoubleCheck.provider(SignModel_Factory.create(provideKeyValueStorageProvider));

    this.provideStatsRegistrarProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideStatsRegistrarFactory.create(
                builder.videoChatDaggerModule, provideAppStatisticsControllerProvider));

    // Needs the stats registrar, so it comes after provideStatsRegistrarProvider; it is shared by
    // VideoChatController, UserRoomsController and three presenter injectors.
    this.userRoomsModelProvider =
        DoubleCheck.provider(
            UserRoomsModel_Factory.create(
                provideKeyValueStorageProvider, provideStatsRegistrarProvider));

    // Wired after every provider it takes, including signModelProvider and userRoomsModelProvider.
    this.videoChatControllerProvider =
        DoubleCheck.provider(
            VideoChatController_Factory.create(
                provideContextProvider,
                provideBusProvider,
                videoChatModelProvider,
                signModelProvider,
                userRoomsModelProvider,
                videoChatConfigProvider,
                provideStatsRegistrarProvider));

    this.deepLinkControllerProvider =
        DoubleCheck.provider(
            DeepLinkController_Factory.create(provideBusProvider, provideStatsRegistrarProvider));

    this.branchControllerProvider =
        DoubleCheck.provider(
            BranchController_Factory.create(
                provideBusProvider,
                provideStatsRegistrarProvider,
                provideContextProvider,
                videoChatConfigProvider));

    this.localizationControllerProvider =
        DoubleCheck.provider(
            LocalizationController_Factory.create(
                provideContextProvider, provideBusProvider, localizationModelProvider));

    // Merges config and information into one network config that is consumed by ServerController,
    // ClientServerMediator, NetworkController and ResourcesController.
    this.provideNetworkModuleConfigProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideNetworkModuleConfigFactory.create(
                builder.videoChatDaggerModule,
                videoChatConfigProvider,
                videoChatInformationProvider));

    // Connector listener built from the shared statistics controller and information;
    // ServerController receives it.
    this.provideConnectorListenerProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideConnectorListenerFactory.create(
                builder.videoChatDaggerModule,
                provideAppStatisticsControllerProvider,
                videoChatInformationProvider));

    this.authKeyModelProvider =
        DoubleCheck.provider(AuthKeyModel_Factory.create(provideKeyValueStorageProvider));

    // Assigned after the network config, connector listener, externalizator factory and auth-key
    // model it needs. The resulting single ServerController is reused by the mediator, the
    // resources controller, the network data provider and MainPresenter injection.
    this.serverControllerProvider =
        DoubleCheck.provider(
            ServerController_Factory.create(
                provideBusProvider,
                provideNetworkModuleConfigProvider,
                provideConnectorListenerProvider,
                provideExternalizatorFactoryProvider,
                authKeyModelProvider));

    // Wraps the same ServerController instance; provideServerDataProvider is later built on this
    // mediator.
    this.clientServerMediatorProvider =
        DoubleCheck.provider(
            ClientServerMediator_Factory.create(
                provideBusProvider, provideNetworkModuleConfigProvider, serverControllerProvider));

    this.networkControllerProvider =
        DoubleCheck.provider(
            NetworkController_Factory.create(provideBusProvider, provideNetworkModuleConfigProvider));

    // Uses the serialization strategy directly as well as through storage; UsersController,
    // AvatarDownloadController and two presenter injectors share this model.
    this.usersModelProvider =
        DoubleCheck.provider(
            UsersModel_Factory.create(
                provideContextProvider,
                provideBusProvider,
                provideKeyValueStorageProvider,
                provideSerializationStrategyProvider));

    // One user module config, derived from VideoChatConfig, is shared by UsersController and
    // AvatarUploadController.
    this.provideUserModuleConfigProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideUserModuleConfigFactory.create(
                builder.videoChatDaggerModule, videoChatConfigProvider));

    this.usersControllerProvider =
        DoubleCheck.provider(
            UsersController_Factory.create(
                provideBusProvider, provideUserModuleConfigProvider, usersModelProvider));

    this.provideAuthKeyConfigProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideAuthKeyConfigFactory.create(
                builder.videoChatDaggerModule, videoChatInformationProvider));

    this.provideAuthKeyControllerListenerProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideAuthKeyControllerListenerFactory.create(
                builder.videoChatDaggerModule,
                provideAppStatisticsControllerProvider,
                videoChatInformationProvider));

    // Needs the shared AuthKeyModel plus its own config and listener, all assigned above.
    this.authKeyControllerProvider =
        DoubleCheck.provider(
            AuthKeyController_Factory.create(
                provideBusProvider,
                authKeyModelProvider,
                provideAuthKeyConfigProvider,
                provideAuthKeyControllerListenerProvider));

    // Takes no graph dependencies, only the module; SignController is its only consumer here.
    this.provideSignControllerCallbackProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideSignControllerCallbackFactory.create(
                builder.videoChatDaggerModule));

    this.signControllerProvider =
        DoubleCheck.provider(
            SignController_Factory.create(
                provideBusProvider, signModelProvider, provideSignControllerCallbackProvider));

    this.deviceModelProvider =
        DoubleCheck.provider(DeviceModel_Factory.create(provideKeyValueStorageProvider));

    this.provideDeviceControllerListenerProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideDeviceControllerListenerFactory.create(
                builder.videoChatDaggerModule,
                provideAppStatisticsControllerProvider,
                videoChatInformationProvider));

    // FcmDeviceController takes Context, bus, the device model and the device listener built from
    // the statistics controller.
    this.fcmDeviceControllerProvider =
        DoubleCheck.provider(
            FcmDeviceController_Factory.create(
                provideContextProvider,
                provideBusProvider,
                deviceModelProvider,
                provideDeviceControllerListenerProvider));

    // Second provider drawn from AndroidDaggerModule; NotificationsController is its only
    // consumer.
    this.provideNotificationManagerProvider =
        DoubleCheck.provider(
            AndroidDaggerModule_ProvideNotificationManagerFactory.create(
                builder.androidDaggerModule));

    this.notificationsModelProvider =
        DoubleCheck.provider(NotificationsModel_Factory.create(provideBusProvider));

    // The widest-reaching controller: it combines the notification manager, Context, bus,
    // notifications model, sign model, config, video chat model and stats registrar.
    this.notificationsControllerProvider =
        DoubleCheck.provider(
            NotificationsController_Factory.create(
                provideNotificationManagerProvider,
                provideContextProvider,
                provideBusProvider,
                notificationsModelProvider,
                signModelProvider,
                videoChatConfigProvider,
                videoChatModelProvider,
                provideStatsRegistrarProvider));

    this.userRoomsControllerProvider =
        DoubleCheck.provider(
            UserRoomsController_Factory.create(
                provideBusProvider,
                videoChatConfigProvider,
                signModelProvider,
                userRoomsModelProvider));

    // No DoubleCheck here; AvatarUploadController below receives this unscoped provider.
    this.avatarUploadModelProvider =
        AvatarUploadModel_Factory.create(provideBusProvider, provideKeyValueStorageProvider);

    // One ResourcesController sits underneath both ResourcesUploader and ResourcesLoader, so
    // uploads and downloads go through the same instance.
    this.resourcesControllerProvider =
        DoubleCheck.provider(
            ResourcesController_Factory.create(
                provideBusProvider,
                provideContextProvider,
                provideNetworkModuleConfigProvider,
                signModelProvider,
                serverControllerProvider));

    this.resourcesUploaderProvider =
        DoubleCheck.provider(ResourcesUploader_Factory.create(resourcesControllerProvider));

    this.avatarUploadControllerProvider =
        DoubleCheck.provider(
            AvatarUploadController_Factory.create(
                provideBusProvider,
                provideUserModuleConfigProvider,
                avatarUploadModelProvider,
                resourcesUploaderProvider));

    // Built from config and information; ResourcesLoader is its only consumer.
    this.provideResourceModuleConfigProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideResourceModuleConfigFactory.create(
                builder.videoChatDaggerModule, videoChatConfigProvider, videoChatInformationProvider));

    // This shared loader serves AvatarDownloadController, StoriesModel, StoriesController and four
    // presenter injectors.
    this.resourcesLoaderProvider =
        DoubleCheck.provider(
            ResourcesLoader_Factory.create(
                provideBusProvider, provideResourceModuleConfigProvider, resourcesControllerProvider));

    this.avatarDownloadControllerProvider =
        DoubleCheck.provider(
            AvatarDownloadController_Factory.create(
                provideBusProvider, usersModelProvider, resourcesLoaderProvider));

    this.notificationsPermissionTrackerProvider =
        DoubleCheck.provider(
            NotificationsPermissionTracker_Factory.create(
                provideContextProvider, provideBusProvider, provideStatsRegistrarProvider));

    this.activitiesDispatcherProvider =
        DoubleCheck.provider(
            ActivitiesDispatcher_Factory.create(
                provideContextProvider, provideBusProvider, videoChatModelProvider));

    this.inviteManagerProvider =
        DoubleCheck.provider(
            InviteManager_Factory.create(
                provideBusProvider, videoChatConfigProvider, provideStatsRegistrarProvider));

    this.deviceOrientationManagerProvider =
        DoubleCheck.provider(
            DeviceOrientationManager_Factory.create(provideContextProvider, provideBusProvider));

    this.rateUsManagerProvider =
        DoubleCheck.provider(
            RateUsManager_Factory.create(
                provideBusProvider,
                videoChatConfigProvider,
                provideContextProvider,
                provideStatsRegistrarProvider));

    this.provideInstagramControllerProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideInstagramControllerFactory.create(
                builder.videoChatDaggerModule,
                provideContextProvider,
                provideBusProvider,
                videoChatConfigProvider,
                provideStatsRegistrarProvider));

    // Assigned after resourcesLoaderProvider and signModelProvider because it takes both;
    // StoriesController and two presenter injectors share this model.
    this.storiesModelProvider =
        DoubleCheck.provider(
            StoriesModel_Factory.create(
                provideBusProvider,
                provideKeyValueStorageProvider,
                videoChatConfigProvider,
                resourcesLoaderProvider,
                signModelProvider));

    this.storiesControllerProvider =
        DoubleCheck.provider(
            StoriesController_Factory.create(
                provideBusProvider,
                resourcesUploaderProvider,
                resourcesLoaderProvider,
                storiesModelProvider));

    this.profileModelProvider =
        DoubleCheck.provider(ProfileModel_Factory.create(provideKeyValueStorageProvider));

    this.profileControllerProvider =
        DoubleCheck.provider(
            ProfileController_Factory.create(
                provideBusProvider,
                profileModelProvider,
                signModelProvider,
                videoChatConfigProvider));

    // Comes from the module with no arguments and is wired before the data providers and injectors
    // that take it.
    this.provideInteractorSchedulersProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideInteractorSchedulersFactory.create(
                builder.videoChatDaggerModule));

    this.provideLifecycleDataProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideLifecycleDataProviderFactory.create(
                builder.videoChatDaggerModule));

    // Builds a network data provider on the bus and the shared ServerController.
    this.provideNetworkDataProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideNetworkDataProviderFactory.create(
                builder.videoChatDaggerModule, provideBusProvider, serverControllerProvider));

    this.provideSignDataProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideSignDataProviderFactory.create(
                builder.videoChatDaggerModule, provideBusProvider, signModelProvider));

    this.provideServerDataProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideServerDataProviderFactory.create(
                builder.videoChatDaggerModule, clientServerMediatorProvider));

    // Composes the schedulers and the lifecycle, network, sign and server data providers, so all
    // of them must already be assigned above this statement.
    this.provideUserServiceDataProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideUserServiceDataProviderFactory.create(
                builder.videoChatDaggerModule,
                provideKeyValueStorageProvider,
                videoChatConfigProvider,
                provideInteractorSchedulersProvider,
                provideLifecycleDataProvider,
                provideNetworkDataProvider,
                provideSignDataProvider,
                provideServerDataProvider));

    // Must follow provideUserServiceDataProvider, which it takes as an argument; MainPresenter
    // injection is its only consumer here.
    this.providePurchaseDataProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvidePurchaseDataProviderFactory.create(
                builder.videoChatDaggerModule,
                provideContextProvider,
                videoChatConfigProvider,
                provideInteractorSchedulersProvider,
                provideLifecycleDataProvider,
                provideSignDataProvider,
                provideKeyValueStorageProvider,
                provideUserServiceDataProvider,
                provideServerDataProvider));

    // Every injector below is placed after all the providers it captures; this one only needs the
    // bus, stats registrar and video chat model.
    this.launcherPresenterMembersInjector =
        LauncherPresenter_MembersInjector.create(
            provideBusProvider, provideStatsRegistrarProvider, videoChatModelProvider);

    // Arguments are positional, so their order must match the parameter order of
    // RoomsPresenter_MembersInjector.create.
    this.roomsPresenterMembersInjector =
        RoomsPresenter_MembersInjector.create(
            provideBusProvider,
            signModelProvider,
            userRoomsModelProvider,
            storiesModelProvider,
            videoChatConfigProvider,
            provideStatsRegistrarProvider,
            inviteManagerProvider,
            rateUsManagerProvider,
            resourcesLoaderProvider);

    // Scoped, so every RoomPresenter injected by this component receives the same CpuMonitor.
    this.provideCpuMonitorProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideCpuMonitorFactory.create(builder.videoChatDaggerModule));

    // Scoped listener built from the statistics objects, information and the orientation manager,
    // so it has to come after deviceOrientationManagerProvider.
    this.provideRoomPresenterListenerProvider =
        DoubleCheck.provider(
            VideoChatDaggerModule_ProvideRoomPresenterListenerFactory.create(
                builder.videoChatDaggerModule,
                provideBusProvider,
                provideStatsRegistrarProvider,
                provideAppStatisticsControllerProvider,
                videoChatInformationProvider,
                deviceOrientationManagerProvider));

    // The longest positional argument list; swapping two providers of the same type would still
    // compile but inject the wrong objects, so the order has to follow the create signature
    // exactly.
    this.roomPresenterMembersInjector =
        RoomPresenter_MembersInjector.create(
            provideBusProvider,
            signModelProvider,
            usersModelProvider,
            provideCpuMonitorProvider,
            videoChatInformationProvider,
                provideRoomPresenterListenerProvider,
            videoChatConfigProvider,
            userRoomsModelProvider,
            storiesModelProvider,
            videoChatModelProvider,
            inviteManagerProvider,
            resourcesLoaderProvider,
            deviceOrientationManagerProvider,
            provideUserServiceDataProvider,
            provideInteractorSchedulersProvider);

    // Only presenter injector that receives the ServerController and the purchase data provider.
    this.mainPresenterMembersInjector =
        MainPresenter_MembersInjector.create(
            provideBusProvider,
            signModelProvider,
            videoChatModelProvider,
            userRoomsModelProvider,
            serverControllerProvider,
            videoChatConfigProvider,
            provideStatsRegistrarProvider,
            rateUsManagerProvider,
            usersModelProvider,
            resourcesLoaderProvider,
            providePurchaseDataProvider,
            provideInteractorSchedulersProvider);

    this.profilePresenterMembersInjector =
        ProfilePresenter_MembersInjector.create(
            provideBusProvider,
            videoChatConfigProvider,
            signModelProvider,
            resourcesLoaderProvider,
            provideStatsRegistrarProvider);

    // Assigned last; the messaging service needs only the shared bus.
    this.firebaseMessagingServiceImplMembersInjector =
        FirebaseMessagingServiceImpl_MembersInjector.create(provideBusProvider);
  }

  @Override
  public AppBus getAppBus() {
    // Repeated calls return the same bus instance.
    return provideBusProvider.get();
  }

  @Override
  public VideoChatInformation getVideoChatInformation() {
    return videoChatInformationProvider.get();
  }

  @Override
  public VideoChatConfig getVideoChatConfig() {
    return videoChatConfigProvider.get();
  }

  @Override
  public ConfigSyncManager getConfigSyncManager() {
    return configSyncManagerProvider.get();
  }

  @Override
  public URLResourceLoader getResourceLoader() {
    return provideResourceLoaderProvider.get();
  }

  @Override
  public ServerController getServerController() {
    // Returns the single ServerController that the mediator, resources controller and network data
    // provider also hold.
    return serverControllerProvider.get();
  }

  @Override
  public ClientServerMediator getClientServerMediator() {
    return clientServerMediatorProvider.get();
  }

  @Override
  public NetworkController getNetworkController() {
    return networkControllerProvider.get();
  }

  @Override
  public UsersModel getUsersModel() {
    return usersModelProvider.get();
  }

  @Override
  public UsersController getUsersController() {
    return usersControllerProvider.get();
  }

  @Override
  public AuthKeyModel getAuthKeyModel() {
    // Returns the same instance that ServerController and AuthKeyController were built with.
    return authKeyModelProvider.get();
  }

  @Override
  public AuthKeyController getAuthKeyController() {
    return authKeyControllerProvider.get();
  }

  @Override
  public SignModel getSignModel() {
    return signModelProvider.get();
  }

  @Override
  public SignController getSignController() {
    return signControllerProvider.get();
  }

  @Override
  public DeviceModel getDeviceModel() {
    return deviceModelProvider.get();
  }

  @Override
  public FcmDeviceController getDeviceController() {
    // The interface names this getDeviceController, but the concrete type returned is
    // FcmDeviceController.
    return fcmDeviceControllerProvider.get();
  }

  @Override
  public NotificationsModel getNotificationsModel() {
    return notificationsModelProvider.get();
  }

  @Override
  public NotificationsController getNotificationsController() {
    return notificationsControllerProvider.get();
  }

  @Override
  public AvatarUploadController getAvatarUploadController() {
    return avatarUploadControllerProvider.get();
  }

  @Override
  public AvatarDownloadController getAvatarDownloadController() {
    return avatarDownloadControllerProvider.get();
  }

  @Override
  public UserRoomsController getUserRoomsController() {
    return userRoomsControllerProvider.get();
  }

  @Override
  public UserRoomsModel getUserRoomsModel() {
    return userRoomsModelProvider.get();
  }

  @Override
  public AvatarUploadModel getAvatarUploadModel() {
    // Builds a new model directly on every call, from the shared bus and storage, rather than
    // going through avatarUploadModelProvider; the returned object is separate from any model
    // AvatarUploadController holds.
    return new AvatarUploadModel(
      provideBusProvider.get(), provideKeyValueStorageProvider.get());
  }

  @Override
  public StatsRegistrar getStatsRegistrar() {
    return provideStatsRegistrarProvider.get();
  }

  @Override
  public KeyValueStorage getKeyValueStorage() {
    // Returns the one storage instance that every persisting model shares.
    return provideKeyValueStorageProvider.get();
  }

  @Override
  public DeepLinkController getDeepLinkController() {
    return deepLinkControllerProvider.get();
  }

  @Override
  public BranchController getBranchController() {
    return branchControllerProvider.get();
  }

  @Override
  public NotificationsPermissionTracker getNotificationPermissionTracker() {
    return notificationsPermissionTrackerProvider.get();
  }

  @Override
  public ActivitiesDispatcher getActivitiesDispatcher() {
    return activitiesDispatcherProvider.get();
  }

  @Override
  public InviteManager getInviteManager() {
    return inviteManagerProvider.get();
  }

  @Override
  public VideoChatController getVideoChatController() {
    return videoChatControllerProvider.get();
  }

  @Override
  public VideoChatModel getVideoChatModel() {
    return videoChatModelProvider.get();
  }

  @Override
  public LocalizationModel getLocalizationModel() {
    return localizationModelProvider.get();
  }

  @Override
  public LocalizationController getLocalizationController() {
    return localizationControllerProvider.get();
  }

  @Override
  public DeviceOrientationManager getDeviceOrientationManager() {
    return deviceOrientationManagerProvider.get();
  }

  @Override
  public RateUsManager getRateUsManager() {
    return rateUsManagerProvider.get();
  }

  @Override
  public InstagramController getInstagramController() {
    return provideInstagramControllerProvider.get();
  }

  @Override
  public StoriesModel getStoriesModel() {
    return storiesModelProvider.get();
  }

  @Override
  public StoriesController getStoriesController() {
    return storiesControllerProvider.get();
  }

  @Override
  public ProfileModel getProfileModel() {
    return profileModelProvider.get();
  }

  @Override
  public ProfileController getProfileController() {
    return profileControllerProvider.get();
  }

  @Override
  public UserServiceDataProvider getUserServiceDataProvider() {
    // Returns the scoped instance that RoomPresenter injection and the purchase data provider also
    // receive.
    return provideUserServiceDataProvider.get();
  }

  @Override
  public PurchaseDataProvider getPurchaseDataProvider() {
    return providePurchaseDataProvider.get();
  }

  @Override
  public void inject(LauncherPresenter launcherPresenter) {
    // Sets the injected members on a presenter that was created elsewhere; until this runs, those
    // members are unset.
    launcherPresenterMembersInjector.injectMembers(launcherPresenter);
  }

  @Override
  public void inject(RoomsPresenter roomsPresenter) {
    roomsPresenterMembersInjector.injectMembers(roomsPresenter);
  }

  @Override
  public void inject(RoomPresenter roomPresenter) {
    // Each call injects the shared CpuMonitor and room listener, so several room presenters end up
    // sharing them.
    roomPresenterMembersInjector.injectMembers(roomPresenter);
  }

  @Override
  public void inject(MainPresenter mainPresenter) {
    mainPresenterMembersInjector.injectMembers(mainPresenter);
  }

  @Override
  public void inject(ProfilePresenter profilePresenter) {
    profilePresenterMembersInjector.injectMembers(profilePresenter);
  }

  @Override
  public void inject(FirebaseMessagingServiceImpl firebaseMessagingServiceImpl) {
    // The service is created outside the graph, so it only gets its bus through this call.
    firebaseMessagingServiceImplMembersInjector.injectMembers(firebaseMessagingServiceImpl);
  }

  /**
   * Collects the two modules; build() rejects a builder on which either one was never set.
   */
  public static final class Builder {
    private VideoChatDaggerModule videoChatDaggerModule;

    private AndroidDaggerModule androidDaggerModule;

    private Builder() {}

    /**
     * Missing modules fail here instead of during initialize. For example, setting only
     * videoChatDaggerModule and calling build() throws an IllegalStateException whose message is
     * AndroidDaggerModule's canonical name followed by " must be set".
     */
    public ApplicationComponent build() {
      if (videoChatDaggerModule == null) {
        throw new IllegalStateException(
            VideoChatDaggerModule.class.getCanonicalName() + " must be set");
      }
      if (androidDaggerModule == null) {
        throw new IllegalStateException(
            AndroidDaggerModule.class.getCanonicalName() + " must be set");
      }
      // Each build produces a separate component with its own provider set, so two components
      // would not share a bus, storage or controllers.
      return new DaggerApplicationComponent(this);
    }

    public Builder videoChatDaggerModule(VideoChatDaggerModule videoChatDaggerModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module fails at
      // the setter. A second call replaces the stored module, and returning this allows chaining.
      this.videoChatDaggerModule = Preconditions.checkNotNull(videoChatDaggerModule);
      return this;
    }

    public Builder androidDaggerModule(AndroidDaggerModule androidDaggerModule) {
      // Same contract as the other setter; this module supplies the ConnectivityManager and
      // NotificationManager.
      this.androidDaggerModule = Preconditions.checkNotNull(androidDaggerModule);
      return this;
    }
  }
}
