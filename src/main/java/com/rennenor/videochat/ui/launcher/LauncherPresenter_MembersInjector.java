/*
 * Dagger members injector that fills the three @Inject fields of LauncherPresenter from providers
 * it keeps. It sits in the presenter's package because those fields are package-visible.
 * Provider.get() is called at each injection, so each call receives whatever the binding yields at
 * that moment. injectMembers rejects a null target, while the static per-field helpers set one
 * field each with no such check.
 */
package com.rennenor.videochat.ui.launcher;

import com.ralvilin.android.bus.AppBus;
import com.rennenor.videochat.model.VideoChatModel;
import com.rennenor.videochat.stats.StatsRegistrar;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LauncherPresenter_MembersInjector implements MembersInjector<LauncherPresenter> {
    private final Provider<AppBus> appBusProvider;
    private final Provider<StatsRegistrar> statsRegistrarProvider;
    private final Provider<VideoChatModel> videoChatModelProvider;

    public LauncherPresenter_MembersInjector(Provider<AppBus> appBusProvider,
                                             Provider<StatsRegistrar> statsRegistrarProvider,
                                             Provider<VideoChatModel> videoChatModelProvider) {
        this.appBusProvider = appBusProvider;
        this.statsRegistrarProvider = statsRegistrarProvider;
        this.videoChatModelProvider = videoChatModelProvider;
    }

    /**
     * Same as the constructor; the three provider types differ, so arguments passed in the wrong
     * order fail to compile.
     */
    public static MembersInjector<LauncherPresenter> create(Provider<AppBus> appBusProvider,
                                                           Provider<StatsRegistrar> statsRegistrarProvider,
                                                           Provider<VideoChatModel> videoChatModelProvider) {
        return new LauncherPresenter_MembersInjector(
                appBusProvider, statsRegistrarProvider, videoChatModelProvider);
    }

    @Override
    public void injectMembers(LauncherPresenter instance) {
        // Fails before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in declaration order; if a later get() throws, the fields before it are
        // already set.
        instance.appBus = appBusProvider.get();
        instance.statsRegistrar = statsRegistrarProvider.get();
        instance.videoChatModel = videoChatModelProvider.get();
    }

    /**
     * These helpers set a single field from a provider, with no null check on the instance.
     */
    public static void injectAppBus(LauncherPresenter instance, Provider<AppBus> appBusProvider) {
        instance.appBus = appBusProvider.get();
    }

    public static void injectStatsRegistrar(
            LauncherPresenter instance, Provider<StatsRegistrar> statsRegistrarProvider) {
        instance.statsRegistrar = statsRegistrarProvider.get();
    }

    public static void injectVideoChatModel(
            LauncherPresenter instance, Provider<VideoChatModel> videoChatModelProvider) {
        instance.videoChatModel = videoChatModelProvider.get();
    }
}
