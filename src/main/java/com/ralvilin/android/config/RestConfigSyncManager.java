/*
 * Pulls configuration updates from a REST endpoint and applies them through a
 * ConfigurationUpdater. sync builds the URL from the last applied update id, requires HTTP 200,
 * reads the body as JSON with an updateId and a configuration array, and hands both to update.
 * update stages every key/value pair in one Editor together with the new id and then commits. On
 * success the updater refreshes and notifies the affected properties, and on failure it drops
 * them. The stored update id is tied to the app version, so a version change restarts the requests
 * from the initial id.
 */
package com.ralvilin.android.config;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.android.util.LogUtils.LOGW;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;

import com.ralvilin.android.config.impl.ConfigurationImpl;
import com.ralvilin.android.config.impl.ConfigurationUpdater;
import com.ralvilin.android.config.impl.EditableStorageAdapter;
import com.ralvilin.android.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class RestConfigSyncManager<S> {

    private static final String KEY_UPDATE_ID = "configuration_update-id";
    private static final String KEY_UPDATE_APP_VERSION = "configuration_update-app-ver";
    private static final String TAG = LogUtils.makeLogTag(RestConfigSyncManager.class);

    // update id requested when no update is stored for the current app version
    private static final long INITIAL_UPDATE_ID = 0;

    /**
     * Supplies the endpoint for a given update id and the connect and read timeouts, in
     * milliseconds as HttpURLConnection expects.
     */
    public interface SyncManagerConfig {

        URL getUrl(long configId);
        int getConnectionTimeout();
        int getReadTimeout();
    }

    private final ConfigurationUpdater.UpdaterListener updaterListener;
    private final SharedPreferences storage;
    private final SyncManagerConfig syncManagerConfig;
    private final ConfigurationUpdater<Editor> updater;
    private final String appVersion;

    @Inject
    public RestConfigSyncManager(  Context context
                                 , ConfigurationImpl<S> configuration
                                 , SyncManagerConfig syncManagerConfig
                                 , EditableStorageAdapter<Editor> adapter
                                 , SharedPreferences storage)
    {
        appVersion = getAppVersion(context);
        this.storage = storage;
        this.syncManagerConfig = syncManagerConfig;
        updaterListener = new StatsUpdaterListener();
        // The updater reports each key's outcome to this logging listener, and update also calls
        // it for the update id itself.
        updater = new ConfigurationUpdater<Editor>(configuration, adapter, updaterListener);
    }

    public void sync() throws Exception {
        LOGI(TAG, "synchronizing ...");

        // getCurrentUpdateId can write to storage as a side effect when the app version has
        // changed since the last sync.
        HttpURLConnection conn = (HttpURLConnection) syncManagerConfig.getUrl(getCurrentUpdateId()).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(syncManagerConfig.getConnectionTimeout());
            conn.setReadTimeout(syncManagerConfig.getReadTimeout());
            conn.connect();

            int responseCode = conn.getResponseCode();
            LOGD(TAG, "response code : " + responseCode);
            // Any status other than 200, even another 2xx, aborts the sync with an exception
            // before storage is touched.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("wrong response code : " + responseCode);
            }

            BufferedReader reader = new BufferedReader(
                new InputStreamReader(conn.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line).append("\n");
            }
            // The body must be a JSON object; a missing updateId or configuration field throws
            // JSONException, which propagates out of sync.
            JSONObject jsonResponse = new JSONObject(response.toString());
            update(jsonResponse.getLong("updateId"), jsonResponse.getJSONArray("configuration"));
        } finally {
            // Runs on success and on every exception path, so the connection is always released.
            conn.disconnect();
        }
    }

    /**
     * Synchronized so two concurrent syncs cannot interleave their edits or the updater's shared
     * list of pending properties.
     */
    private synchronized void update(long updateId, JSONArray configuration) throws JSONException {
        LOGD(TAG, "updating configuration #" + updateId + "@" + configuration);

        Editor editor = storage.edit();
        // An empty array still advances the stored update id; an entry without a key or value
        // field throws before commit, so nothing is saved.
        if (configuration != null && configuration.length() > 0) {
            for (int i=0; i<configuration.length(); i++) {
                JSONObject property = configuration.getJSONObject(i);
                String confKey = property.getString("key");
                String confValue = property.getString("value");
                updater.updateConfiguration(editor, confKey, confValue);
            }
        }
        // The id goes into the same Editor as the values, so both are saved by one commit or
        // neither is.
        editor.putLong(KEY_UPDATE_ID, updateId);
        // commit writes synchronously and returns false if persisting failed; in that case the
        // staged properties are discarded instead of being refreshed.
        if (editor.commit()) {
            updaterListener.setOk(KEY_UPDATE_ID);
            updater.commitUpdates();
        } else {
            updaterListener.setError(KEY_UPDATE_ID, new Exception("commit"));
            updater.rollbackUpdates();
        }
    }

    /**
     * Example: a stored version of "1.2" with a current version of "1.3" resets the id to 0,
     * records "1.3", and makes this request use id 0.
     */
    private long getCurrentUpdateId() {
        String oldVersion = storage.getString(KEY_UPDATE_APP_VERSION, "");
        if (appVersion.equals(oldVersion)) {
            return storage.getLong(KEY_UPDATE_ID, INITIAL_UPDATE_ID);
        } else {
            Editor editor = storage.edit();
            editor.putLong(KEY_UPDATE_ID, INITIAL_UPDATE_ID);
            editor.putString(KEY_UPDATE_APP_VERSION, appVersion);
            editor.commit();
            return INITIAL_UPDATE_ID;
        }
    }

    /**
     * Falls back to "undetected" when the version name is null or the lookup throws, so the
     * version comparison still has a constant value to compare.
     */
    private static String getAppVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName != null ? pi.versionName : "undetected";
        } catch (Exception e) {
            return "undetected";
        }
    }

    /**
     * Logging-only listener that holds no state.
     */
    private static class StatsUpdaterListener implements ConfigurationUpdater.UpdaterListener {

        @Override
        public void notFoundProperty(String confKey) {
            LOGW(TAG, "property not found @ " + confKey);
        }

        @Override
        public void parseError(String confKey, Exception e) {
            LOGE(TAG, "parse error @ " + confKey, e);
        }

        @Override
        public void validationError(String confKey, Exception e) {
            LOGE(TAG, "validation error @ " + confKey, e);
        }

        @Override
        public void setError(String confKey, Exception e) {
            LOGE(TAG, "error @ " + confKey);
        }

        @Override
        public void setOk(String confKey) {
            LOGI(TAG, "update success");
        }
    }
}
