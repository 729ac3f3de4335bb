/*
 * Turns app actions into analytics records through the inherited factory and user properties. Some
 * calls only build a named event with attributes and register it, some only set a user property or
 * flag, and the push-permission outcomes do both. Push state and importance live as user
 * properties, so each new call replaces the value sent before.
 */
package com.rennenor.videochat.stats;

import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.rennenor.videochat.model.VideoChatModel;

public class StatsRegistrarImpl extends BusinessAnalyticsTrackerImpl implements StatsRegistrar {

    public StatsRegistrarImpl(StatsUserProperties userProperties, EventBuilderFactory factory, final VideoChatModel videoChatModel) {
        super(userProperties, factory, videoChatModel);
    }

    @Override
    public void registerFirstLaunchDelay(long millis) {
        factory.createBuilder("FirstLaunchDelay")
                .setAttr("duration", millis)
                .register();
    }

    @Override
    public void registerButtonTap(String content, String label) {
        factory.createBuilder("ButtonTap")
                .setAttr("contentName", content)
                .setAttr("label", label)
                .register();
    }

    @Override
    public void registerRoomItemSwipe() {
        // Sends no event, only a user flag. With StatsUserPropertiesImpl, the flag is stored as
        // the property swipedCellInRoomList with the value "true".
        userProperties.setUserFlag("swipedCellInRoomList");
    }

    @Override
    public final void goToAbout() {
        factory.createBuilder("GoToAbout").register();
    }

    @Override
    public void pushPermissionAsked() {
        factory.createBuilder("PushPermissionAsked").register();
    }

    @Override
    public void pushPermissionGranted(PushPermissionType type, AppState appState) {
        factory.createBuilder("PushPermissionGranted")
                .setAttr("type", type.name())
                .setAttr("appState", appState.name())
                .register();
        
        // Set after the event is registered. Granted and denied write the same key, so push_state
        // holds whichever outcome was reported last.
        userProperties.setUserProperty("push_state", "granted");
    }

    @Override
    public void pushPermissionDenied(PushPermissionType type, AppState appState) {
        factory.createBuilder("PushPermissionDenied")
                .setAttr("type", type.name())
                .setAttr("appState", appState.name())
                .register();
        userProperties.setUserProperty("push_state", "denied");
    }

    @Override
    public void pushImportanceChanged(PushImportance importance) {
        // The enum constant's name is lowercased, so a constant named HIGH is stored as "high".
        userProperties.setUserProperty("push_importance", importance.name().toLowerCase());
    }

}
