/*
 * Keeps local configuration in step with the server over the app bus. When the primary connector
 * becomes Connected, it posts a subscribe request carrying the last applied update id. Change
 * requests are written through ConfigurationUpdater into SharedPreferences along with the new id.
 * The updater's staged changes are then committed or rolled back depending on whether the
 * preferences write succeeded. The stored id falls back to 0 whenever the app version differs from
 * the one recorded, so a different build subscribes from the initial id.
 */
package com.rennenor.videochat.config;

import android.content.SharedPreferences;

import com.ralvilin.android.analytics.processor.EventBuilderFactory;
import com.ralvilin.android.app.net.PrimaryConnectorStateChangedEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.config.impl.ConfigurationUpdater;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.conf.model.property.ConfPropertyBean;
import com.ralvilin.app.conf.model.request.change.ChangeConfigurationRequestBean;
import com.ralvilin.app.conf.model.request.subscribe.SubscribeConfigurationRequestBean;
import com.ralvilin.net.client.IConnector;
import com.rennenor.videochat.stats.technical.ConfigurationUpdaterListenerImpl;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class ConfigSyncManager {

    private static final String TAG = LogUtils.makeLogTag(ConfigSyncManager.class);

    /**
     * Records the app version that the stored update id belongs to.
     */
    private static final String KEY_UPDATE_APP_VERSION = "rlt.config.update.app_version";
    private static final String KEY_UPDATE_ID = "rlt.config.update.id";

    /**
     * Id sent when nothing has been applied yet, or after an app version change.
     */
    private static final long INITIAL_UPDATE_ID = 0L;

    private final AppBus appBus;
    private final VideoChatInformation appInformation;
    private final VideoChatConfig config;
    private final ConfigurationUpdater.UpdaterListener updaterListener;
    private final ConfigurationUpdater<SharedPreferences.Editor> updater;

    @Inject
    public ConfigSyncManager(AppBus appBus,
                             VideoChatConfig config,
                             VideoChatInformation appInformation,
                             @Named("Technical") EventBuilderFactory eventBuilderFactory) {
        this.appBus = appBus;
        this.appBus.register(this);

        this.config = config;
        this.appInformation = appInformation;

        // The same listener instance is given to the updater and used below to report the
        // update-id write, so both go to one sink.
        this.updaterListener = new ConfigurationUpdaterListenerImpl(eventBuilderFactory, appInformation);
        this.updater = new ConfigurationUpdater<>(config.getConfiguration(),
                config.getStorageAdapter(),
                updaterListener);
    }

    @BusSubscribe
    public void handle(PrimaryConnectorStateChangedEvent event) {
        // Other connector states are ignored; a subscription is sent on every transition to
        // Connected.
        if (event.connectorState == IConnector.State.Connected) {
            appBus.postOverBackground(new SubscribeConfigurationRequestBean(getCurrentUpdateId()));
        }
    }

    @BusSubscribe
    public void receive(ChangeConfigurationRequestBean bean) {
        updateConfigurations(bean.getUpdateId(), bean.getConfigurationProperties());
    }

    /**
     * Synchronized so two change requests cannot interleave their edits and commit or rollback
     * calls on the shared updater.
     */
    private synchronized void updateConfigurations(Long updateId, List<ConfPropertyBean> configurationProperties) {
        LogUtils.LOGD(TAG, "Receive update configuration [" + updateId + "] @ " + configurationProperties);

        SharedPreferences.Editor editor = config.getStorage().edit();

        // A null property list still records the update id.
        if (configurationProperties != null) {
            for (ConfPropertyBean configurationProperty : configurationProperties) {
                String key = configurationProperty.getKey();
                String value = configurationProperty.getValue();
                updater.updateConfiguration(editor, key, value);
            }
        }
        // The Long is unboxed here, so a null update id throws NullPointerException before
        // anything is committed.
        editor.putLong(KEY_UPDATE_ID, updateId);
        // commit() writes synchronously and returns false on failure. The updater's staged changes
        // are committed only after the preferences write succeeds, and are rolled back otherwise.
        if (editor.commit()) {
            updaterListener.setOk(KEY_UPDATE_ID);
            updater.commitUpdates();
        } else {
            updaterListener.setError(KEY_UPDATE_ID, new Exception("commit"));
            updater.rollbackUpdates();
        }
    }

    private long getCurrentUpdateId() {
        String appVersion = appInformation.getAppVersion();
        String currentVersion = config.getStorage().getString(KEY_UPDATE_APP_VERSION, "");
        long result;
        // For example, a stored version of "" on a fresh install against an app version "1.2"
        // resets the id to 0 and records "1.2".
        if (!appVersion.equals(currentVersion)) {
            SharedPreferences.Editor editor = config.getStorage().edit();
            editor.putLong(KEY_UPDATE_ID, INITIAL_UPDATE_ID);
            editor.putString(KEY_UPDATE_APP_VERSION, appVersion);
            // The commit result is not checked; 0 is returned either way.
            editor.commit();
            result = INITIAL_UPDATE_ID;
        } else {
            result = config.getStorage().getLong(KEY_UPDATE_ID, INITIAL_UPDATE_ID);
        }
        return result;
    }

}
