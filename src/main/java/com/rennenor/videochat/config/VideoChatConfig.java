/*
 * Turns the app's default SharedPreferences into typed settings, each with a built-in default. The
 * constructor wraps the store in a ConfigurationImpl through a SharedPreferencesStorageAdapterImpl
 * and registers one ConfProperty per key. It also registers ModuleConfig objects, each pairing a
 * bundled JSON asset with a key, and reads two JSON assets directly. Most getters call getValue()
 * on every call rather than caching, while a few hand out the ConfProperty or ModuleConfig object
 * so the caller reads it later. A handful of getters return fixed numbers that never touch
 * storage. Building the instance has a side effect: it installs a duration callback on
 * CustomSnackbarManager.
 */
package com.rennenor.videochat.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralvilin.android.config.ConfProperty;
import com.ralvilin.android.config.impl.ConfigurationImpl;
import com.ralvilin.android.config.impl.SharedPreferencesStorageAdapterImpl;
import com.ralvilin.android.config.impl.def.ConfDefinitionBoolean;
import com.ralvilin.android.config.impl.def.ConfDefinitionInteger;
import com.ralvilin.android.config.impl.def.ConfDefinitionIntegerRange;
import com.ralvilin.android.config.impl.def.ConfDefinitionLong;
import com.ralvilin.android.config.impl.def.ConfDefinitionString;
import com.rennenor.videochat.config.def.TimeoutsDef;
import com.rennenor.videochat.ui.snackbar.CustomSnackbarManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VideoChatConfig {

    /**
     * Default shared preferences of the context. Every ConfProperty below is created through
     * configuration, which is built over this store and the adapter.
     */
    private final SharedPreferences storage;
    private final SharedPreferencesStorageAdapterImpl storageAdapter;
    /**
     * Single factory for every property and module config in this class; it must exist before any
     * getConfProperty call in the constructor.
     */
    private final ConfigurationImpl<SharedPreferences> configuration;
    private final ConfProperty<Integer> resourcePoolSize;
    private final ConfProperty<Boolean> preloadOnlyOnWifi;
    private final ConfProperty<Integer> maxPreloadResourcesCount;
    private final ConfProperty<Integer> notificationLedColor;
    private final ConfProperty<Integer> notificationLedOnMs;
    private final ConfProperty<Integer> notificationLedOffMs;
    private final ConfProperty<Integer> userInfoExpirationTime;
    private final ConfProperty<Integer> activeUserInfoExpirationTime;
    private final ConfProperty<Integer> logLevel;
    private final ConfProperty<Integer> logMaxSize;
    /**
     * List-valued settings built from TimeoutsDef rather than a library definition; each holds a
     * List of Long.
     */
    private final ConfProperty<List<Long>> retryConnectSleepTimes;
    private final ConfProperty<List<Long>> socketConnectingTimeouts;
    private final ConfProperty<List<Long>> handshakeTimeouts;
    private final ConfProperty<Integer> roomNameMaxLength;
    private final ConfProperty<Integer> searchInputMinLength;
    private final ConfProperty<Integer> searchInputMaxLength;
    private final ConfProperty<Boolean> showOnlineNotificationInConference;
    private final ConfProperty<Integer> customSnackbarShortDuration;
    private final ConfProperty<Integer> customSnackbarLongDuration;
    private final ConfProperty<Boolean> crashlyticsLogEnabled;
    private final ConfProperty<Long> showSplashBranchDelay;
    private final ConfProperty<Boolean> roomNameCapsEnabled;
    private final ConfProperty<String> rltStatsAcceptorUrl;
    private final ConfProperty<String> rltEventProcessorAcceptorUrl;
    /**
     * Plain text of the bundled event-processor asset, read once in the constructor. It is kept
     * apart from eventProcessorConfiguration, whose own default is the literal "default", and has
     * its own getter.
     */
    private final String eventProcessorConfigurationDefault;
    private final ConfProperty<String> eventProcessorConfiguration;
    private final ConfProperty<Boolean> conferenceKickByOwnerEnabled;
    private final ConfProperty<Boolean> rateUsEnabled;
    private final ConfProperty<String> rateUsConfiguration;
    private final ConfProperty<Boolean> rateUsToolbarButtonEnabled;
    private final ConfProperty<Boolean> isRateUsMenuItemEnabled;
    private final ConfProperty<String> rateUsToolbarButtonAsTextFont;
    private final ConfProperty<String> rateUsToolbarButtonAsTextColor;
    /**
     * Each ModuleConfig is built from an asset file name, a preference key and a target class.
     */
    private final ModuleConfig<ConferenceAloneConfig> conferenceAloneConfig;
    private final ModuleConfig<ShareImageConfig> shareImageConfig;
    private final ModuleConfig<ProfileConfig> profileConfig;
    private final ModuleConfig<NotificationsConfig> notificationsConfig;
    private final ModuleConfig<InstagramConfig> instagramConfig;
    private final ModuleConfig<WebRTCConfig> webrtcConfig;
    private final ModuleConfig<Html5GamesConfig> html5GamesConfig;
    private final ModuleConfig<StoryConfig> storyConfig;
    private final ModuleConfig<PurchaseConfig> purchaseConfig;
    private final ConfProperty<Integer> fullscreenTimeout;
    private final ConfProperty<String> inviteManagerConfiguration;
    private final ConfProperty<Integer> pingMessageMaxLength;
    private final ConfProperty<Boolean> messageButtonEnabled;
    private final ConfProperty<Boolean> muteAudioButtonEnabled;
    private final ConfProperty<Boolean> localVideoOffButtonEnabled;
    private final ConfProperty<Boolean> flipCameraButtonEnabled;
    private final ConfProperty<Boolean> audioDeviceButtonEnabled;
    private final ConfProperty<Boolean> conferenceExitButtonEnabled;
    private final ConfProperty<Boolean> roomStatusIndicatorPawEnabled;
    private final ConfProperty<Boolean> debugProfile;
    private final ConfProperty<Boolean> copyLinkRoomNameTapEnabled;
    private final ConfProperty<Boolean> copyLinkPandaBubbleTapEnabled;
    private final ConfProperty<Boolean> clearParticipantsSelectionAfterAction;
    private final ConfProperty<Boolean> newAudioManager;
    private final ConfProperty<Boolean> automaticConnectToSingleRoom;
    private final ConfProperty<Boolean> enableVideoHwAcceleration;
    private final ConfProperty<Long> inviteCreateProfileInterval;

    /**
     * Order matters: storage, then the adapter, then configuration, because every later
     * getConfProperty call and each ModuleConfig needs configuration. Properties are then
     * registered one by one, with two asset reads in between. A failed asset read escapes as a
     * RuntimeException, so construction fails and no instance is produced.
     */
    @Inject
    public VideoChatConfig(Context context) {
        storage = PreferenceManager.getDefaultSharedPreferences(context);
        storageAdapter = new SharedPreferencesStorageAdapterImpl();
        configuration = new ConfigurationImpl<>(storageAdapter, storage);

        // In every ConfDefinitionIntegerRange here, the first number lies between the next two.
        // For example, 3 lies between 1 and 10, and 12 lies between 3 and 100.
        resourcePoolSize = configuration.getConfProperty(new ConfDefinitionIntegerRange("net.resource.pool.size", 3, 1, 10));

        preloadOnlyOnWifi = configuration.getConfProperty(new ConfDefinitionBoolean("net.resource.preload.onlyOnWifi", true));

        maxPreloadResourcesCount = configuration.getConfProperty(new ConfDefinitionIntegerRange("net.resource.preload.max_resources_count", 12, 3, 100));
        // The bounds are Integer.MIN_VALUE and Integer.MAX_VALUE, so no int lies outside them and
        // any stored int passes.
        notificationLedColor = configuration.getConfProperty(new ConfDefinitionIntegerRange("notification.led.color", 255, Integer.MIN_VALUE, Integer.MAX_VALUE));
        // On and off share the range 0 to 10,000; their defaults are 1000 and 5000.
        notificationLedOnMs = configuration.getConfProperty(new ConfDefinitionIntegerRange("notification.led.on", 1000, 0, 10000));
        notificationLedOffMs = configuration.getConfProperty(new ConfDefinitionIntegerRange("notification.led.off", 5000, 0, 10000));

        // Four hours is 14,400,000 ms, well under Integer.MAX_VALUE (about 2.1 billion). The int
        // cast therefore keeps the value, and the getter widens it back to long.
        userInfoExpirationTime = configuration.getConfProperty(new ConfDefinitionInteger("users.refresh.expired_timeout",
                (int) TimeUnit.HOURS.toMillis(4)));
        // Five minutes converts to 300,000 ms, which also fits in an int.
        activeUserInfoExpirationTime = configuration.getConfProperty(new ConfDefinitionInteger("users.refresh.active_timeout",
                (int) TimeUnit.MINUTES.toMillis(5)));

        // The default 2 equals the lower bound of 2 to 7.
        logLevel = configuration.getConfProperty(new ConfDefinitionIntegerRange("log.level", 2, 2, 7));
        // Allowed sizes run from 102,400 to 1,024,000; the default sits at the minimum.
        logMaxSize = configuration.getConfProperty(new ConfDefinitionIntegerRange("log.size", 100 * 1024, 100 * 1024, 1000 * 1024));

        // The default list has five entries: 500, three of 1000, then 2000, for 5,500 in total.
        retryConnectSleepTimes = configuration.getConfProperty(new TimeoutsDef("transport.socket.retry_connect.sleep_times",
                Arrays.asList(500L, 1000L, 1000L, 1000L, 2000L)));

        // The default has three rising steps, 1000, 2000 and 5000, totalling 8,000.
        socketConnectingTimeouts = configuration.getConfProperty(new TimeoutsDef("transport.socket.connecting.timeouts",
                Arrays.asList(1000L, 2000L, 5000L)));

        // The default has three rising steps, 5000, 7000 and 10,000, totalling 22,000.
        handshakeTimeouts = configuration.getConfProperty(new TimeoutsDef("transport.socket.handshake.timeouts",
                Arrays.asList(5000L, 7000L, 10000L)));

        roomNameMaxLength = configuration.getConfProperty(new ConfDefinitionIntegerRange("room.name.max_length", 24, 10, 64));

        // Minimum and maximum are separate keys with overlapping ranges (1 to 50 and 10 to 50).
        // With the defaults 5 and 12, the minimum stays below the maximum.
        searchInputMinLength = configuration.getConfProperty(new ConfDefinitionIntegerRange("search.input.min_length", 5, 1, 50));
        searchInputMaxLength = configuration.getConfProperty(new ConfDefinitionIntegerRange("search.input.max_length", 12, 10, 50));

        showOnlineNotificationInConference = configuration.getConfProperty(new ConfDefinitionBoolean("conference.notification.show_online", true));

        // Both durations share the range 100 to 180,000; the defaults are 1500 and 7000.
        customSnackbarShortDuration = configuration.getConfProperty(new ConfDefinitionIntegerRange("snackbar.short.duration", 1500, 100, 180000));
        customSnackbarLongDuration = configuration.getConfProperty(new ConfDefinitionIntegerRange("snackbar.long.duration", 7000, 100, 180000));

        // Registers a callback on the instance returned by CustomSnackbarManager.getInstance(). It
        // comes after both duration properties are assigned, so they are set before any call can
        // read them. Each call reads getValue() afresh, so the manager gets the value current at
        // call time, not a copy taken here.
        CustomSnackbarManager.getInstance().setupMinMaxDurationCallback(new CustomSnackbarManager.MinMaxDurationCallback() {
            @Override
            public Integer getShortDuration() {
                return customSnackbarShortDuration.getValue();
            }

            @Override
            public Integer getLongDuration() {
                return customSnackbarLongDuration.getValue();
            }
        });

        crashlyticsLogEnabled = configuration.getConfProperty(new ConfDefinitionBoolean("crashlytics.log.enabled", true));

        // Stored as a count of seconds: getShowSplashBranchTimeout turns the default 5 into 5,000
        // ms.
        showSplashBranchDelay = configuration.getConfProperty(new ConfDefinitionLong("app.splash.branch.delay", 5L));

        roomNameCapsEnabled = configuration.getConfProperty(new ConfDefinitionBoolean("in_app_messages.room_name.caps", true));

        rltStatsAcceptorUrl = configuration.getConfProperty(new ConfDefinitionString("statistics.rlt_stats_acceptor_url",
                        "http://stats.chatapp.example:8989"
        ));

        rltEventProcessorAcceptorUrl = configuration.getConfProperty(new ConfDefinitionString("statistics.rlt_event_processor_acceptor_url",
                "http://stats-dev.chatapp.example:8776/"));
        // getRawText runs during construction, so a missing or unreadable asset stops the
        // constructor here.
        eventProcessorConfigurationDefault = getRawText(context, "event_processor_configuration.json");
        // This property's default is the literal "default", not the asset text read on the line
        // above.
        eventProcessorConfiguration = configuration.getConfProperty(new ConfDefinitionString("statistics.event_processor.configuration", "default"));

        conferenceKickByOwnerEnabled = configuration.getConfProperty(new ConfDefinitionBoolean("conference.kick.byOwner.enabled", true));

        rateUsEnabled = configuration.getConfProperty(new ConfDefinitionBoolean("rate_us.enabled", false));
        // Here, unlike the event-processor case, the asset text itself becomes the property's
        // default.
        String rawText = getRawText(context, "rate_us_configuration_default.json");
        rateUsConfiguration = configuration.getConfProperty(new ConfDefinitionString("rate_us.config", rawText));
        rateUsToolbarButtonEnabled = configuration.getConfProperty(new ConfDefinitionBoolean("rate_us.toolbar.button.enabled", false));
        isRateUsMenuItemEnabled = configuration.getConfProperty(new ConfDefinitionBoolean("rate_us.menu-item.enabled", false));
        rateUsToolbarButtonAsTextFont = configuration.getConfProperty(new ConfDefinitionString("rate_us.toolbar.button.as_text.zmi_font", "AppTheme"));
        rateUsToolbarButtonAsTextColor = configuration.getConfProperty(new ConfDefinitionString("rate_us.toolbar.button.as_text.zmi_color", "white"));

        // Each module config receives the shared configuration, so its key lives in the same
        // preference store as the plain properties.
        conferenceAloneConfig = new ModuleConfig<>(context, configuration,
                "conference_alone_configuration.json", "conference.alone.configuration", ConferenceAloneConfig.class);

        shareImageConfig = new ModuleConfig<>(context, configuration,
                "share_image_configuration.json", "conference.share-image.configuration", ShareImageConfig.class);

        profileConfig = new ModuleConfig<>(context, configuration,
                "profile_configuration.json", "profile.config", ProfileConfig.class);

        notificationsConfig = new ModuleConfig<>(context, configuration,
                "notifications_configuration.json", "notifications.config", NotificationsConfig.class);

        instagramConfig = new ModuleConfig<>(context, configuration,
                "instagram_configuration.json", "instagram.config", InstagramConfig.class);

        webrtcConfig = new ModuleConfig<>(context, configuration,
                "webrtc_configuration.json", "webrtc.config", WebRTCConfig.class);

        html5GamesConfig = new ModuleConfig<>(context, configuration,
                "html5games_configuration.json", "conference.html5game.config", Html5GamesConfig.class);

        storyConfig = new ModuleConfig<>(context, configuration,
                "stories_configuration.json", "room.stories.config", StoryConfig.class);

        purchaseConfig = new ModuleConfig<>(context, configuration,
                "purchase_configuration.json", "purchase.config", PurchaseConfig.class);

        // Registered as a plain integer with no range, defaulting to 0; the getter returns the
        // property itself.
        fullscreenTimeout = configuration.getConfProperty(new ConfDefinitionInteger("conference.fullscreen_timeout", 0));

        // Registered with a null default. The getter returns the property object, not its value.
        inviteManagerConfiguration = configuration.getConfProperty(new ConfDefinitionString("invite_manager.configuration", null));

        pingMessageMaxLength = configuration.getConfProperty(new ConfDefinitionInteger("ping.message.max_length", 60));
        messageButtonEnabled = configuration.getConfProperty(
                new ConfDefinitionBoolean("conference.message_button_enabled", false));
        muteAudioButtonEnabled = configuration.getConfProperty(
                new ConfDefinitionBoolean("conference.mute_audio_button_enabled", false));
        localVideoOffButtonEnabled = configuration.getConfProperty(
                new ConfDefinitionBoolean("conference.local_video_off_button_enabled", false));
        flipCameraButtonEnabled = configuration.getConfProperty(
                new ConfDefinitionBoolean("conference.flip_camera_button_enabled", false));
        audioDeviceButtonEnabled = configuration.getConfProperty(
                new ConfDefinitionBoolean("conference.audio_device_button_enabled", false));
        conferenceExitButtonEnabled = configuration.getConfProperty(
                new ConfDefinitionBoolean("conference.exit_button_enabled", false));
        roomStatusIndicatorPawEnabled = configuration.getConfProperty(
                new ConfDefinitionBoolean("room_status_indicator.paw", true));

        debugProfile = configuration.getConfProperty(
                new ConfDefinitionBoolean("debug.profile", false));

        copyLinkRoomNameTapEnabled = configuration.getConfProperty(
                new ConfDefinitionBoolean("conference.room.name.label.copy_link.tap.enabled", false));
        copyLinkPandaBubbleTapEnabled = configuration.getConfProperty(
                new ConfDefinitionBoolean("conference.alone.panda.bubble.copy_link.tap.enabled", false));

        clearParticipantsSelectionAfterAction = configuration.getConfProperty(
                new ConfDefinitionBoolean("room.participants_selection.clear_after_action", true));

        newAudioManager = configuration.getConfProperty(
                new ConfDefinitionBoolean("conference.new_audio_manager", true));
        automaticConnectToSingleRoom = configuration.getConfProperty(
                new ConfDefinitionBoolean("room.auto_connect.enabled", false));
        enableVideoHwAcceleration = configuration.getConfProperty(
                new ConfDefinitionBoolean("conference.video_hw_acceleration.enabled", true));

        // The default of 86,400,000 ms equals 24 hours.
        inviteCreateProfileInterval = configuration.getConfProperty(
                new ConfDefinitionLong("profile.invite_interval", 86_400_000L));
    }

    /**
     * These three accessors are package-private, so only classes in this package reach the raw
     * store, the adapter and the configuration.
     */
    SharedPreferences getStorage() {
        return storage;
    }

    SharedPreferencesStorageAdapterImpl getStorageAdapter() {
        return storageAdapter;
    }

    ConfigurationImpl<SharedPreferences> getConfiguration() {
        return configuration;
    }

    /**
     * maxMemory() reports bytes, so dividing by 1024 gives KiB. For example, a 268,435,456-byte
     * limit yields 262,144.
     */
    public long getMaxMemory() {
        return Runtime.getRuntime().maxMemory() / 1024;
    }

    /**
     * Takes one eighth of the KiB figure, so the result is in KiB as well: 262,144 becomes 32,768,
     * then it is cast to int.
     */
    public int getResourceBitmapsCacheSize() {
        return (int) (getMaxMemory() / 8);
    }

    /**
     * Fixed at 10,000 ms and never read from storage, so no preference value changes it.
     */
    public long getResourceFacadeWaitTimeout() {
        return TimeUnit.SECONDS.toMillis(10);
    }

    /**
     * Also fixed at 10,000 ms and independent of storage.
     */
    public long getClientServerMediatorWaitTimeout() {
        return TimeUnit.SECONDS.toMillis(10);
    }

    public int getResourcePoolSize() {
        return resourcePoolSize.getValue();
    }

    /**
     * Fixed at 300,000 ms and independent of storage.
     */
    public long getSleepNetworkTimeout() {
        return TimeUnit.MINUTES.toMillis(5);
    }

    /**
     * The value is stored as an int and returned widened to long.
     */
    public long getUserInfoExpirationTime() {
        return userInfoExpirationTime.getValue();
    }

    public long getActiveUserInfoExpirationTime() {
        return activeUserInfoExpirationTime.getValue();
    }

    public List<Long> getRetryConnectSleepTimes() {
        return retryConnectSleepTimes.getValue();
    }

    public List<Long> getSocketConnectingTimeouts() {
        return socketConnectingTimeouts.getValue();
    }

    public List<Long> getHandshakeTimeouts() {
        return handshakeTimeouts.getValue();
    }

    public boolean isPreloadOnlyOnWifi() {
        return preloadOnlyOnWifi.getValue();
    }

    public int getMaxPreloadResourcesCount() {
        return maxPreloadResourcesCount.getValue();
    }

    public int getNotificationLedColor() {
        return notificationLedColor.getValue();
    }

    public int getNotificationLedOnMs() {
        return notificationLedOnMs.getValue();
    }

    public int getNotificationLedOffMs() {
        return notificationLedOffMs.getValue();
    }

    /**
     * Returns 50 whatever finalState is.
     */
    public int getPreloadPriority(int finalState) {
        return 50;
    }

    /**
     * 1024 * 1024 is computed as the int 1,048,576, then multiplied by the long 30, giving
     * 31,457,280.
     */
    public long getResourcesDiscCacheSize() {
        return 1024 * 1024 * 30l;
    }

    /**
     * Fixed at 10,000 ms and independent of storage.
     */
    public long getMaintenanceCheckPeriod() {
        return TimeUnit.SECONDS.toMillis(10);
    }

    public int getLogLevel() {
        return logLevel.getValue();
    }

    public int getLogMaxSize() {
        return logMaxSize.getValue();
    }

    public int getRoomNameMaxLength() {
        return roomNameMaxLength.getValue();
    }

    public int getSearchInputMinLength() {
        return searchInputMinLength.getValue();
    }

    public int getSearchInputMaxLength() {
        return searchInputMaxLength.getValue();
    }

    public boolean isShowOnlineNotificationInConference() {
        return showOnlineNotificationInConference.getValue();
    }

    /**
     * The stored value counts seconds and is converted here, so the default 5 becomes 5,000 ms.
     */
    public long getShowSplashBranchTimeout() {
        return TimeUnit.SECONDS.toMillis(showSplashBranchDelay.getValue());
    }

    public boolean isCrashlyticsLogEnabled() {
        return crashlyticsLogEnabled.getValue();
    }

    public boolean isRoomNameCapsEnabled() {
        return roomNameCapsEnabled.getValue();
    }

    /**
     * Returns the property, not a String, so callers call getValue() when they need the address.
     */
    public ConfProperty<String> getRltStatsAcceptorUrl() {
        return rltStatsAcceptorUrl;
    }

    public ConfProperty<String> getRltEventProcessorAcceptorUrl() {
        return rltEventProcessorAcceptorUrl;
    }

    /**
     * The value defaults to the literal "default"; the asset's text comes separately from
     * getEventProcessorConfigurationDefault.
     */
    public ConfProperty<String> getEventProcessorConfiguration() {
        return eventProcessorConfiguration;
    }

    public String getEventProcessorConfigurationDefault() {
        return eventProcessorConfigurationDefault;
    }

    public boolean isConferenceKickByOwnerEnabled() {
        return conferenceKickByOwnerEnabled.getValue();
    }

    public boolean isRateUsEnabled() {
        return rateUsEnabled.getValue();
    }

    /**
     * Returns the property object, whose default is the text of
     * rate_us_configuration_default.json.
     */
    public ConfProperty<String> getRateUsConfiguration() {
        return rateUsConfiguration;
    }

    public boolean isRateUsToolbarButtonEnabled() {
        return rateUsToolbarButtonEnabled.getValue();
    }

    public String getRateUsToolbarButtonAsTextFont() {
        return rateUsToolbarButtonAsTextFont.getValue();
    }

    public String getRateUsToolbarButtonAsTextColor() {
        return rateUsToolbarButtonAsTextColor.getValue();
    }

    public boolean isRateUsMenuItemEnabled() {
        return isRateUsMenuItemEnabled.getValue();
    }

    /**
     * Returns the property object rather than the int.
     */
    public ConfProperty<Integer> getFullscreenTimeout() {
        return fullscreenTimeout;
    }

    /**
     * getConfig() unwraps the module's object, so callers get the config type, not the wrapper.
     */
    public ConferenceAloneConfig getConferenceAloneConfig() {
        return this.conferenceAloneConfig.getConfig();
    }

    /**
     * Returns the conference.exit_button_enabled flag.
     */
    public boolean getConferenceExitButtonConfig() {
        return conferenceExitButtonEnabled.getValue();
    }

    public ShareImageConfig getShareImageConfig() {
        return shareImageConfig.getConfig();
    }

    public ProfileConfig getProfileConfig() {
        return profileConfig.getConfig();
    }

    public NotificationsConfig getNotificationsConfig() {
        return notificationsConfig.getConfig();
    }

    /**
     * Returns the ModuleConfig wrapper rather than getConfig(), leaving callers to unwrap it.
     */
    public ModuleConfig<InstagramConfig> getInstagramConfig() {
        return instagramConfig;
    }

    /**
     * Also returns the wrapper, like the Instagram and purchase getters.
     */
    public ModuleConfig<WebRTCConfig> getWebRTCConfig() {
        return webrtcConfig;
    }

    public Html5GamesConfig getHtml5GamesConfig() {
        return html5GamesConfig.getConfig();
    }

    public StoryConfig getStoryConfig() {
        return storyConfig.getConfig();
    }

    public ModuleConfig<PurchaseConfig> getPurchaseConfig() {
        return purchaseConfig;
    }

    public ConfProperty<String> getInviteManagerConfiguration() {
        return inviteManagerConfiguration;
    }

    public int getPingMessageMaxLength() {
        return pingMessageMaxLength.getValue();
    }

    public boolean isMessageButtonEnabled() {
        return messageButtonEnabled.getValue();
    }

    public boolean isFlipCameraButtonEnabled() {
        return flipCameraButtonEnabled.getValue();
    }

    public boolean isMuteAudioButtonEnabled() {
        return muteAudioButtonEnabled.getValue();
    }

    public boolean isLocalVideoOffButtonEnabled() {
        return localVideoOffButtonEnabled.getValue();
    }

    public boolean isAudioDeviceButtonEnabled() {
        return audioDeviceButtonEnabled.getValue();
    }

    /**
     * Hands out the property object instead of its boolean value.
     */
    public ConfProperty<Boolean> getRoomStatusIndicatorPawEnabled() {
        return roomStatusIndicatorPawEnabled;
    }

    public boolean isDebugProfile() {
        return debugProfile.getValue();
    }

    public boolean isCopyLinkRoomNameTapEnabled() {
        return copyLinkRoomNameTapEnabled.getValue();
    }

    public boolean isCopyLinkPandaBubbleTapEnabled() {
        return copyLinkPandaBubbleTapEnabled.getValue();
    }

    public boolean isClearParticipantsSelectionAfterAction() {
        return clearParticipantsSelectionAfterAction.getValue();
    }

    public boolean useNewAudioManager() {
        return newAudioManager.getValue();
    }

    public boolean isAutomaticConnectToSingleRoom() {
        return automaticConnectToSingleRoom.getValue();
    }

    public boolean isEnableVideoHwAcceleration() {
        return enableVideoHwAcceleration.getValue();
    }

    public long getInviteCreateProfileInterval() {
        return inviteCreateProfileInterval.getValue();
    }

    /**
     * Reads a whole asset file into one String. Any failure is wrapped in RuntimeException, and
     * the stream is closed on every path.
     */
    private String getRawText(Context context, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            // The delimiter \A matches only the start of input, so next() returns the entire
            // stream as a single token. An empty file makes next() throw NoSuchElementException.
            return new Scanner(inputStream).useDelimiter("\\A").next();
        } catch (Exception e) {
            // Both IOException from open and NoSuchElementException from an empty file end up here
            // as unchecked exceptions.
            throw new RuntimeException(e);
        } finally {
            // The null check covers the case where open() threw before the stream was assigned.
            // Errors from close() are swallowed so they cannot replace the returned text or the
            // exception already thrown.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
