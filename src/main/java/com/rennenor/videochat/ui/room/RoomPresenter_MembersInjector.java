/*
 * Fills the dependency fields of a RoomPresenter from fifteen Provider objects captured at
 * construction. The constructor or the create factory stores one provider per field, and
 * injectMembers then calls get on each provider in turn and writes the result straight into the
 * matching presenter field, so those fields must not be private. The static inject methods do the
 * same for a single field, taking the provider as an argument instead of reading a stored one.
 * Nothing is cached here: every injectMembers call asks each provider again, so whether two
 * presenters share an object depends only on the providers.
 */
package com.rennenor.videochat.ui.room;

import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.UsersModel;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.rennenor.lmk.domain.common.InteractorSchedulers;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.config.VideoChatInformation;
import com.rennenor.videochat.domain.service.UserServiceDataProvider;
import com.rennenor.videochat.invite.InviteManager;
import com.rennenor.videochat.media.stats.CpuMonitor;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.rooms.UserRoomsModel;
import com.rennenor.videochat.story.StoriesModel;
import com.rennenor.videochat.ui.main.orientation.DeviceOrientationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomPresenter_MembersInjector implements MembersInjector<RoomPresenter> {
  /**
   * Each provider field pairs with exactly one presenter field of the same dependency type, and
   * being final it is only read, never replaced, after construction.
   */
  private final Provider<AppBus> appBusProvider;

  private final Provider<SignModel> signModelProvider;

  private final Provider<UsersModel> usersModelProvider;

  private final Provider<CpuMonitor> cpuMonitorProvider;

  private final Provider<VideoChatInformation> informationProvider;

  private final Provider<RoomContract.PresenterListener> listenerProvider;

  private final Provider<VideoChatConfig> configProvider;

  private final Provider<UserRoomsModel> userRoomsModelProvider;

  private final Provider<StoriesModel> storiesModelProvider;

  private final Provider<VideoChatModel> videoChatModelProvider;

  private final Provider<InviteManager> inviteManagerProvider;

  private final Provider<ResourcesLoader> resourcesLoaderProvider;

  private final Provider<DeviceOrientationManager> orientationManagerProvider;

  /**
   * Named like the presenter field it fills, so in injectMembers the same name means a Provider on
   * this side and the provided object on the presenter side.
   */
  private final Provider<UserServiceDataProvider> userServiceDataProvider;

  private final Provider<InteractorSchedulers> interactorSchedulersProvider;

  /**
   * Stores the providers without calling them, so building the injector creates no dependency;
   * nulls are not checked here and would only surface later, when injection calls get on them.
   */
  public RoomPresenter_MembersInjector(
      Provider<AppBus> appBusProvider,
      Provider<SignModel> signModelProvider,
      Provider<UsersModel> usersModelProvider,
      Provider<CpuMonitor> cpuMonitorProvider,
      Provider<VideoChatInformation> informationProvider,
      Provider<RoomContract.PresenterListener> listenerProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<UserRoomsModel> userRoomsModelProvider,
      Provider<StoriesModel> storiesModelProvider,
      Provider<VideoChatModel> videoChatModelProvider,
      Provider<InviteManager> inviteManagerProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider,
      Provider<DeviceOrientationManager> orientationManagerProvider,
      Provider<UserServiceDataProvider> userServiceDataProvider,
      Provider<InteractorSchedulers> interactorSchedulersProvider) {
    this.appBusProvider = appBusProvider;
    this.signModelProvider = signModelProvider;
    this.usersModelProvider = usersModelProvider;
    this.cpuMonitorProvider = cpuMonitorProvider;
    this.informationProvider = informationProvider;
    this.listenerProvider = listenerProvider;
    this.configProvider = configProvider;
    this.userRoomsModelProvider = userRoomsModelProvider;
    this.storiesModelProvider = storiesModelProvider;
    this.videoChatModelProvider = videoChatModelProvider;
    this.inviteManagerProvider = inviteManagerProvider;
    this.resourcesLoaderProvider = resourcesLoaderProvider;
    this.orientationManagerProvider = orientationManagerProvider;
    this.userServiceDataProvider = userServiceDataProvider;
    this.interactorSchedulersProvider = interactorSchedulersProvider;
  }

  /**
   * Only forwards its arguments to the constructor in the same order, and returns the
   * MembersInjector interface type so callers depend on that interface rather than on this class.
   */
  public static MembersInjector<RoomPresenter> create(
      Provider<AppBus> appBusProvider,
      Provider<SignModel> signModelProvider,
      Provider<UsersModel> usersModelProvider,
      Provider<CpuMonitor> cpuMonitorProvider,
      Provider<VideoChatInformation> informationProvider,
      Provider<RoomContract.PresenterListener> listenerProvider,
      Provider<VideoChatConfig> configProvider,
      Provider<UserRoomsModel> userRoomsModelProvider,
      Provider<StoriesModel> storiesModelProvider,
      Provider<VideoChatModel> videoChatModelProvider,
      Provider<InviteManager> inviteManagerProvider,
      Provider<ResourcesLoader> resourcesLoaderProvider,
      Provider<DeviceOrientationManager> orientationManagerProvider,
      Provider<UserServiceDataProvider> userServiceDataProvider,
      Provider<InteractorSchedulers> interactorSchedulersProvider) {
    return new RoomPresenter_MembersInjector(
        appBusProvider,
        signModelProvider,
        usersModelProvider,
        cpuMonitorProvider,
        informationProvider,
        listenerProvider,
        configProvider,
        userRoomsModelProvider,
        storiesModelProvider,
        videoChatModelProvider,
        inviteManagerProvider,
        resourcesLoaderProvider,
        orientationManagerProvider,
        userServiceDataProvider,
        interactorSchedulersProvider);
  }

  /**
   * Injects every field at once: a null instance is rejected before any provider is called, then
   * each provider's get result is assigned directly, with no null check on what the providers
   * return.
   */
  @Override
  public void injectMembers(RoomPresenter instance) {
    // Throwing here comes before any get call, so no provider is asked to build an object for an
    // injection that cannot complete.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in field order, and no field depends on another; a provider that throws
    // stops the sequence and leaves the presenter with only the earlier fields set.
    instance.appBus = appBusProvider.get();
    instance.signModel = signModelProvider.get();
    instance.usersModel = usersModelProvider.get();
    instance.cpuMonitor = cpuMonitorProvider.get();
    instance.information = informationProvider.get();
    instance.listener = listenerProvider.get();
    instance.config = configProvider.get();
    instance.userRoomsModel = userRoomsModelProvider.get();
    instance.storiesModel = storiesModelProvider.get();
    instance.videoChatModel = videoChatModelProvider.get();
    instance.inviteManager = inviteManagerProvider.get();
    instance.resourcesLoader = resourcesLoaderProvider.get();
    instance.orientationManager = orientationManagerProvider.get();
    // The presenter field called userServiceDataProvider receives the provided
    // UserServiceDataProvider object, not this injector's Provider of the same name.
    instance.userServiceDataProvider = userServiceDataProvider.get();
    instance.interactorSchedulers = interactorSchedulersProvider.get();
  }

  /**
   * Sets only the appBus field from the given provider; unlike injectMembers there is no explicit
   * null check, so a null instance fails with a NullPointerException at the field write.
   */
  public static void injectAppBus(RoomPresenter instance, Provider<AppBus> appBusProvider) {
    instance.appBus = appBusProvider.get();
  }

  public static void injectSignModel(RoomPresenter instance, Provider<SignModel> signModelProvider) {
    instance.signModel = signModelProvider.get();
  }

  public static void injectUsersModel(RoomPresenter instance,
      Provider<UsersModel> usersModelProvider) {
    instance.usersModel = usersModelProvider.get();
  }

  public static void injectCpuMonitor(RoomPresenter instance,
      Provider<CpuMonitor> cpuMonitorProvider) {
    instance.cpuMonitor = cpuMonitorProvider.get();
  }

  public static void injectInformation(RoomPresenter instance,
      Provider<VideoChatInformation> informationProvider) {
    instance.information = informationProvider.get();
  }

  /**
   * Assigns whatever listener object the provider yields at this moment; calling again may assign
   * a different object if the provider creates new ones.
   */
  public static void injectListener(RoomPresenter instance,
      Provider<RoomContract.PresenterListener> listenerProvider) {
    instance.listener = listenerProvider.get();
  }

  public static void injectConfig(RoomPresenter instance,
      Provider<VideoChatConfig> configProvider) {
    instance.config = configProvider.get();
  }

  public static void injectUserRoomsModel(RoomPresenter instance,
      Provider<UserRoomsModel> userRoomsModelProvider) {
    instance.userRoomsModel = userRoomsModelProvider.get();
  }

  public static void injectStoriesModel(RoomPresenter instance,
      Provider<StoriesModel> storiesModelProvider) {
    instance.storiesModel = storiesModelProvider.get();
  }

  public static void injectVideoChatModel(RoomPresenter instance,
      Provider<VideoChatModel> videoChatModelProvider) {
    instance.videoChatModel = videoChatModelProvider.get();
  }

  public static void injectInviteManager(RoomPresenter instance,
      Provider<InviteManager> inviteManagerProvider) {
    instance.inviteManager = inviteManagerProvider.get();
  }

  public static void injectResourcesLoader(RoomPresenter instance,
      Provider<ResourcesLoader> resourcesLoaderProvider) {
    instance.resourcesLoader = resourcesLoaderProvider.get();
  }

  public static void injectOrientationManager(RoomPresenter instance,
      Provider<DeviceOrientationManager> orientationManagerProvider) {
    instance.orientationManager = orientationManagerProvider.get();
  }

  /**
   * The parameter is a Provider while the presenter field it fills holds the provided object, even
   * though both share one name.
   */
  public static void injectUserServiceDataProvider(RoomPresenter instance,
      Provider<UserServiceDataProvider> userServiceDataProvider) {
    instance.userServiceDataProvider = userServiceDataProvider.get();
  }

  /**
   * Like the other single-field helpers, it calls get once per invocation, so the assigned object
   * depends entirely on how the given provider behaves.
   */
  public static void injectInteractorSchedulers(RoomPresenter instance,
      Provider<InteractorSchedulers> interactorSchedulersProvider) {
    instance.interactorSchedulers = interactorSchedulersProvider.get();
  }
}
