/*
 * Applies string settings supplied from outside to storage in two phases. updateConfiguration
 * resolves the key to an existing property, parses and validates the string (or uses the default
 * for null), writes it into the caller's editor through the EditableStorageAdapter, and remembers
 * the property. After persisting the editor, the caller must call commitUpdates, which clears
 * cached values and then notifies listeners, or rollbackUpdates, which forgets the pending
 * properties. The outcome for each key is reported to the UpdaterListener.
 */
package com.ralvilin.android.config.impl;

import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGV;

import com.ralvilin.android.config.ConfDefinition;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationUpdater<E> {

    private static final String TAG = "ConfigurationUpdater";

    public interface UpdaterListener {

        void notFoundProperty(String confKey);
        void parseError(String confKey, Exception e);
        void validationError(String confKey, Exception e);
        void setError(String confKey, Exception e);
        void setOk(String confKey);
    }

    private final ConfigurationImpl configuration;
    private final EditableStorageAdapter<E> adapter;
    private final UpdaterListener listener;
    /**
     * Pending properties live across calls until commit or rollback; the list has no locking of
     * its own.
     */
    private final List<ConfigurationImpl.ConfPropertyImpl> updatedProperties
        = new ArrayList<ConfigurationImpl.ConfPropertyImpl>();

    public ConfigurationUpdater( ConfigurationImpl configuration
                               , EditableStorageAdapter<E> adapter
                               , UpdaterListener listener) {
        this.configuration = configuration;
        this.adapter = adapter;
        this.listener = listener;
    }

    public void updateConfiguration(E editor, String confKey, String confValue) {
        LOGV(TAG, "update : " + confKey + "=" + confValue);
        ConfigurationImpl.ConfPropertyImpl property = configuration.getConfPropertyImpl(confKey);
        if (property == null) {
            listener.notFoundProperty(confKey);
            return;
        }
        ConfDefinition def = property.getConfDefinition();
        Object value;
        // A null string resets the setting to the default without parsing or validation, and the
        // null is still passed to the adapter as the raw value.
        if (confValue == null) {
            value = def.getDefaultValue();
        } else {
            try {
                value = def.getParser().parseValue(confValue);
            } catch (Exception e) {
                LOGE(TAG, "parser error", e);
                listener.parseError(confKey, e);
                return;
            }
            try {
                value = def.getValidator().validateValue(value);
            } catch (Exception e) {
                LOGE(TAG, "validator error", e);
                listener.validationError(confKey, e);
                return;
            }

        }
        try {
            adapter.setConfValue(editor, def, confValue, value);
            // Recorded only after the adapter accepted the value, so keys that failed are not
            // refreshed at commit.
            updatedProperties.add(property);
        } catch (Exception e) {
            LOGE(TAG, "adapter error", e);
            listener.setError(confKey, e);
            return;
        }
        listener.setOk(confKey);
    }

    public void commitUpdates() {
        LOGV(TAG, "commit updates");
        // Every cache is cleared before any listener runs, so a listener that reads another
        // updated property sees its new value, not a stale one.
        for (ConfigurationImpl.ConfPropertyImpl property : updatedProperties) {
            property.resetValue();
        }
        for (ConfigurationImpl.ConfPropertyImpl property : updatedProperties) {
            property.notifyListeners();
        }
        updatedProperties.clear();
    }

    public void rollbackUpdates() {
        LOGV(TAG, "rollback updates");
        // Nothing was persisted, so cached values are left as they are.
        updatedProperties.clear();
    }

}
