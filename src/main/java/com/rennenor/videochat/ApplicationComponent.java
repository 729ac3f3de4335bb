/*
 * Declares the single app-wide graph built from VideoChatDaggerModule and AndroidDaggerModule.
 * Getters expose the bus, configuration, networking, user, notification, room, story, profile and
 * purchase objects, mostly as model and controller pairs. ApplicationComponentFactory calls the
 * controller getters right after build, so those exist before any event. The inject methods fill
 * the fields of presenters and the messaging service, which are constructed outside the graph.
 */
package com.rennenor.videochat;

import com.ralvilin.android.NotificationsPermissionTracker;
import com.ralvilin.android.app.device.DeviceModel;
import com.ralvilin.android.app.device.FcmDeviceController;
import com.ralvilin.android.app.l10n.LocalizationController;
import com.ralvilin.android.app.l10n.LocalizationModel;
import com.ralvilin.android.app.net.ClientServerMediator;
import com.ralvilin.android.app.net.NetworkController;
import com.ralvilin.android.app.net.ServerController;
import com.ralvilin.android.app.user.UsersController;
import com.ralvilin.android.app.user.UsersModel;
import com.ralvilin.android.app.user.avatar.AvatarUploadController;
import com.ralvilin.android.app.user.avatar.AvatarUploadModel;
import com.ralvilin.android.app.user.sign.SignController;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.authkey.AuthKeyController;
import com.ralvilin.android.authkey.AuthKeyModel;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.storage.KeyValueStorage;
import com.rennenor.videochat.branch.BranchController;
import com.rennenor.videochat.config.ConfigSyncManager;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.config.VideoChatInformation;
import com.rennenor.videochat.deeplink.DeepLinkController;
import com.rennenor.videochat.domain.purshase.PurchaseDataProvider;
import com.rennenor.videochat.domain.service.UserServiceDataProvider;
import com.rennenor.videochat.fcm.FirebaseMessagingServiceImpl;
import com.rennenor.videochat.instagram.InstagramController;
import com.rennenor.videochat.invite.InviteManager;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.notification.NotificationsController;
import com.rennenor.videochat.notification.NotificationsModel;
import com.rennenor.videochat.profile.AvatarDownloadController;
import com.rennenor.videochat.profile.ProfileController;
import com.rennenor.videochat.profile.ProfileModel;
import com.rennenor.videochat.rateus.RateUsManager;
import com.rennenor.videochat.resources.URLResourceLoader;
import com.rennenor.videochat.rooms.UserRoomsController;
import com.rennenor.videochat.rooms.UserRoomsModel;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.story.StoriesController;
import com.rennenor.videochat.story.StoriesModel;
import com.rennenor.videochat.ui.ActivitiesDispatcher;
import com.rennenor.videochat.ui.launcher.LauncherPresenter;
import com.rennenor.videochat.ui.main.MainPresenter;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;
import com.rennenor.videochat.ui.profile.ProfilePresenter;
import com.rennenor.videochat.ui.room.RoomPresenter;
import com.rennenor.videochat.ui.rooms.RoomsPresenter;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The app-wide object graph: the singletons the screens read and the presenters it injects.
 */
@Singleton
@Component(modules = {VideoChatDaggerModule.class, AndroidDaggerModule.class})
public interface ApplicationComponent {
    // Every getter returns what the modules or an @Inject constructor bind for that type. Bindings
    // scoped @Singleton are built once per component and shared by all later calls.
    AppBus getAppBus();
    VideoChatInformation getVideoChatInformation();
    // The configuration getters are not called at start, so each object is created on its first
    // request, or earlier when something already being built depends on it.
    VideoChatConfig getVideoChatConfig();
    ConfigSyncManager getConfigSyncManager();
    URLResourceLoader getResourceLoader();
    ServerController getServerController();
    ClientServerMediator getClientServerMediator();
    NetworkController getNetworkController();
    // Models in this list are fetched only on demand; ApplicationComponentFactory creates the
    // matching controllers instead.
    UsersModel getUsersModel();
    UsersController getUsersController();
    AuthKeyModel getAuthKeyModel();
    AuthKeyController getAuthKeyController();
    SignModel getSignModel();
    SignController getSignController();
    DeviceModel getDeviceModel();
    // Returns the FcmDeviceController; ApplicationComponentFactory calls it by this name.
    FcmDeviceController getDeviceController();
    NotificationsModel getNotificationsModel();
    NotificationsController getNotificationsController();
    AvatarUploadController getAvatarUploadController();
    AvatarDownloadController getAvatarDownloadController();
    UserRoomsController getUserRoomsController();
    UserRoomsModel getUserRoomsModel();
    AvatarUploadModel getAvatarUploadModel();
    // StatsRegistrar and KeyValueStorage are not touched at start and come into being on first use
    // or as dependencies.
    StatsRegistrar getStatsRegistrar();
    KeyValueStorage getKeyValueStorage();
    DeepLinkController getDeepLinkController();
    BranchController getBranchController();
    NotificationsPermissionTracker getNotificationPermissionTracker();
    ActivitiesDispatcher getActivitiesDispatcher();
    InviteManager getInviteManager();
    VideoChatController getVideoChatController();
    VideoChatModel getVideoChatModel();
    LocalizationModel getLocalizationModel();
    LocalizationController getLocalizationController();
    DeviceOrientationManager getDeviceOrientationManager();
    RateUsManager getRateUsManager();
    InstagramController getInstagramController();
    StoriesModel getStoriesModel();
    StoriesController getStoriesController();
    ProfileModel getProfileModel();
    ProfileController getProfileController();
    // The two data providers are reached only through these getters or as dependencies; nothing at
    // start asks for them.
    UserServiceDataProvider getUserServiceDataProvider();
    PurchaseDataProvider getPurchaseDataProvider();
    // Members injection: each call fills the @Inject fields and methods of an object constructed
    // elsewhere, so it has to run before that object reads them.
    void inject(LauncherPresenter launcherPresenter);
    void inject(RoomsPresenter roomsPresenter);
    void inject(RoomPresenter roomPresenter);
    void inject(MainPresenter mainPresenter);
    void inject(ProfilePresenter profilePresenter);
    // The messaging service is instantiated by Android rather than by this graph, so its
    // dependencies arrive only through this call.
    void inject(FirebaseMessagingServiceImpl firebaseMessagingServiceImpl);
}
