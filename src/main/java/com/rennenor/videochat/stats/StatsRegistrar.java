/*
 * Extends the business analytics tracker with app-level events: button taps, the about screen,
 * room item swipes, first-launch delay, and push notification importance and permission outcomes.
 */
package com.rennenor.videochat.stats;

public interface StatsRegistrar extends BusinessAnalyticsTracker {

    enum PushImportance {
        unspecified,
        none,
        min,
        low,
        DEFAULT,
        high,
        max;
    }

    enum PushPermissionType {
        initial,
        settings;
    }

    void registerButtonTap(String screenName, String button);

    void goToAbout();

    void registerRoomItemSwipe();

    void registerFirstLaunchDelay(long firstLaunchDelay);

    void pushImportanceChanged(PushImportance importance);

    void pushPermissionAsked();

    /**
     * The type tells whether the answer came from the initial prompt or from settings; the app
     * state is passed along.
     */
    void pushPermissionGranted(PushPermissionType permissionType, BusinessAnalyticsTracker.AppState appState);
    void pushPermissionDenied(PushPermissionType permissionType, BusinessAnalyticsTracker.AppState appState);

}
