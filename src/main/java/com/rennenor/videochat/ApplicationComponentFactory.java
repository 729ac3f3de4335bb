/*
 * Builds the application component from its two modules, then requests a fixed list of controllers
 * and managers once and ignores the results, so that each exists from startup.
 */
package com.rennenor.videochat;

/**
 * Builds the app's component. The controllers below register on the bus in their constructors
 * and nothing else asks for them, so they are created here, once, before the first event.
 */
final class ApplicationComponentFactory {

    private ApplicationComponentFactory() {
    }

    static ApplicationComponent init(VideoChatApp app) {
        // Both modules take the app in their constructors, so neither can be created by default;
        // build() refuses to finish when either one is not set.
        ApplicationComponent component = DaggerApplicationComponent.builder()
                .videoChatDaggerModule(new VideoChatDaggerModule(app))
                .androidDaggerModule(new AndroidDaggerModule(app))
                .build();

        // The return values are unused; each call exists only to create the object. Deleting a
        // line means that object is created only if something later requests it.
        component.getConfigSyncManager();
        component.getServerController();
        component.getClientServerMediator();
        component.getNetworkController();
        component.getAuthKeyController();
        component.getSignController();
        component.getUsersController();
        component.getDeviceController();
        component.getNotificationsController();
        component.getAvatarUploadController();
        component.getAvatarDownloadController();
        component.getUserRoomsController();
        component.getDeepLinkController();
        component.getBranchController();
        component.getNotificationPermissionTracker();
        component.getActivitiesDispatcher();
        component.getInviteManager();
        component.getVideoChatController();
        component.getLocalizationController();
        component.getDeviceOrientationManager();
        component.getRateUsManager();
        component.getInstagramController();
        component.getStoriesController();
        component.getProfileController();
        return component;
    }
}
