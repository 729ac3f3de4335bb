/*
 * Dagger members injector that fills MainPresenter's twelve @Inject fields from twelve providers
 * it keeps, one per field. Construction and create take the providers in the same order. Because
 * all twelve types differ, a misordered argument fails to compile. injectMembers calls get() on
 * every provider at each injection and assigns the results in declaration order; a null target is
 * rejected first. The static per-field helpers each set one field with no null check, for code
 * that injects fields one at a time.
 */
package com.rennenor.videochat.ui.main;

import com.ralvilin.android.app.net.ServerController;
import com.ralvilin.android.app.resource.ResourcesLoader;
import com.ralvilin.android.app.user.UsersModel;
import com.ralvilin.android.app.user.sign.SignModel;
import com.ralvilin.android.bus.AppBus;
import com.rennenor.lmk.domain.common.InteractorSchedulers;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.domain.purshase.PurchaseDataProvider;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.rateus.RateUsManager;
import com.rennenor.videochat.rooms.UserRoomsModel;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
    private final Provider<AppBus> appBusProvider;

    private final Provider<SignModel> signModelProvider;

    private final Provider<VideoChatModel> videoChatModelProvider;

    private final Provider<UserRoomsModel> userRoomsModelProvider;

    private final Provider<ServerController> serverControllerProvider;

    private final Provider<VideoChatConfig> configProvider;

    private final Provider<StatsRegistrar> statsRegistrarProvider;

    private final Provider<RateUsManager> rateUsManagerProvider;

    private final Provider<UsersModel> usersModelProvider;

    private final Provider<ResourcesLoader> resourcesLoaderProvider;

    /**
     * Despite the name, this holds a Provider of PurchaseDataProvider; it fills the presenter
     * field of the same name.
     */
    private final Provider<PurchaseDataProvider> purchaseDataProvider;

    private final Provider<InteractorSchedulers> interactorSchedulersProvider;

    public MainPresenter_MembersInjector(
            Provider<AppBus> appBusProvider,
            Provider<SignModel> signModelProvider,
            Provider<VideoChatModel> videoChatModelProvider,
            Provider<UserRoomsModel> userRoomsModelProvider,
            Provider<ServerController> serverControllerProvider,
            Provider<VideoChatConfig> configProvider,
            Provider<StatsRegistrar> statsRegistrarProvider,
            Provider<RateUsManager> rateUsManagerProvider,
            Provider<UsersModel> usersModelProvider,
            Provider<ResourcesLoader> resourcesLoaderProvider,
            Provider<PurchaseDataProvider> purchaseDataProvider,
            Provider<InteractorSchedulers> interactorSchedulersProvider) {
        this.appBusProvider = appBusProvider;
        this.signModelProvider = signModelProvider;
        this.videoChatModelProvider = videoChatModelProvider;
        this.userRoomsModelProvider = userRoomsModelProvider;
        this.serverControllerProvider = serverControllerProvider;
        this.configProvider = configProvider;
        this.statsRegistrarProvider = statsRegistrarProvider;
        this.rateUsManagerProvider = rateUsManagerProvider;
        this.usersModelProvider = usersModelProvider;
        this.resourcesLoaderProvider = resourcesLoaderProvider;
        this.purchaseDataProvider = purchaseDataProvider;
        this.interactorSchedulersProvider = interactorSchedulersProvider;
    }

    /**
     * Same as the constructor; forwards all twelve providers unchanged.
     */
    public static MembersInjector<MainPresenter> create(
            Provider<AppBus> appBusProvider,
            Provider<SignModel> signModelProvider,
            Provider<VideoChatModel> videoChatModelProvider,
            Provider<UserRoomsModel> userRoomsModelProvider,
            Provider<ServerController> serverControllerProvider,
            Provider<VideoChatConfig> configProvider,
            Provider<StatsRegistrar> statsRegistrarProvider,
            Provider<RateUsManager> rateUsManagerProvider,
            Provider<UsersModel> usersModelProvider,
            Provider<ResourcesLoader> resourcesLoaderProvider,
            Provider<PurchaseDataProvider> purchaseDataProvider,
            Provider<InteractorSchedulers> interactorSchedulersProvider) {
        return new MainPresenter_MembersInjector(
                appBusProvider,
                signModelProvider,
                videoChatModelProvider,
                userRoomsModelProvider,
                serverControllerProvider,
                configProvider,
                statsRegistrarProvider,
                rateUsManagerProvider,
                usersModelProvider,
                resourcesLoaderProvider,
                purchaseDataProvider,
                interactorSchedulersProvider);
    }

    @Override
    public void injectMembers(MainPresenter instance) {
        // Rejects a null target before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Assignments run in declaration order; if a get() throws partway, the earlier fields are
        // set and the later ones keep their old values.
        instance.appBus = appBusProvider.get();
        instance.signModel = signModelProvider.get();
        instance.videoChatModel = videoChatModelProvider.get();
        instance.userRoomsModel = userRoomsModelProvider.get();
        instance.serverController = serverControllerProvider.get();
        instance.config = configProvider.get();
        instance.statsRegistrar = statsRegistrarProvider.get();
        instance.rateUsManager = rateUsManagerProvider.get();
        instance.usersModel = usersModelProvider.get();
        instance.resourcesLoader = resourcesLoaderProvider.get();
        // Left side is the presenter's PurchaseDataProvider field, right side this injector's
        // provider of it.
        instance.purchaseDataProvider = purchaseDataProvider.get();
        instance.interactorSchedulers = interactorSchedulersProvider.get();
    }

    /**
     * Each static helper sets exactly one field from its provider, with no null check on the
     * instance.
     */
    public static void injectAppBus(MainPresenter instance, Provider<AppBus> appBusProvider) {
        instance.appBus = appBusProvider.get();
    }

    public static void injectSignModel(MainPresenter instance, Provider<SignModel> signModelProvider) {
        instance.signModel = signModelProvider.get();
    }

    public static void injectVideoChatModel(
            MainPresenter instance, Provider<VideoChatModel> videoChatModelProvider) {
        instance.videoChatModel = videoChatModelProvider.get();
    }

    public static void injectUserRoomsModel(
            MainPresenter instance, Provider<UserRoomsModel> userRoomsModelProvider) {
        instance.userRoomsModel = userRoomsModelProvider.get();
    }

    public static void injectServerController(
            MainPresenter instance, Provider<ServerController> serverControllerProvider) {
        instance.serverController = serverControllerProvider.get();
    }

    public static void injectConfig(
            MainPresenter instance, Provider<VideoChatConfig> configProvider) {
        instance.config = configProvider.get();
    }

    public static void injectStatsRegistrar(
            MainPresenter instance, Provider<StatsRegistrar> statsRegistrarProvider) {
        instance.statsRegistrar = statsRegistrarProvider.get();
    }

    public static void injectRateUsManager(
            MainPresenter instance, Provider<RateUsManager> rateUsManagerProvider) {
        instance.rateUsManager = rateUsManagerProvider.get();
    }

    public static void injectUsersModel(
            MainPresenter instance, Provider<UsersModel> usersModelProvider) {
        instance.usersModel = usersModelProvider.get();
    }

    public static void injectResourcesLoader(
            MainPresenter instance, Provider<ResourcesLoader> resourcesLoaderProvider) {
        instance.resourcesLoader = resourcesLoaderProvider.get();
    }

    public static void injectPurchaseDataProvider(
            MainPresenter instance, Provider<PurchaseDataProvider> purchaseDataProvider) {
        instance.purchaseDataProvider = purchaseDataProvider.get();
    }

    public static void injectInteractorSchedulers(
            MainPresenter instance, Provider<InteractorSchedulers> interactorSchedulersProvider) {
        instance.interactorSchedulers = interactorSchedulersProvider.get();
    }
}
