/*
 * Keeps one lazily created property object per configuration key and reads values through a
 * StorageAdapter. getConfProperty checks the definition's default against its validator, then
 * returns the cached property for that key or creates one. Each property caches its value after
 * the first read. Storage change callbacks (changeConfiguration) and ConfigurationUpdater clear
 * that cache, so the next getValue reloads. The key map is guarded by this object's lock, and
 * listener lists are replaced copy-on-write so notification iterates without locking.
 */
package com.ralvilin.android.config.impl;

import static com.ralvilin.android.util.LogUtils.LOGV;

import com.ralvilin.android.config.ConfDefinition;
import com.ralvilin.android.config.ConfProperty;
import com.ralvilin.android.config.ConfPropertyListener;
import com.ralvilin.android.config.Configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationImpl<S> implements Configuration, StorageAdapter.IStorageListener {

    private static final String TAG = "Configuration";

    private final Map<String, ConfPropertyImpl> properties = new HashMap<String, ConfPropertyImpl>();
    private final StorageAdapter<S> storageAdapter;
    private final S storage;
    
    public ConfigurationImpl(StorageAdapter<S> storageAdapter, S storage) {
        this.storageAdapter = storageAdapter;
        this.storage = storage;
        // Subscribes to storage change callbacks, so an edit to a key in storage invalidates the
        // matching cached value.
        storageAdapter.addStorageListener(storage, this);
    }
    
    /**
     * Used by ConfigurationUpdater; it returns null for keys never requested through
     * getConfProperty, so updates to such keys are reported as not found.
     */
    synchronized ConfPropertyImpl getConfPropertyImpl(String confKey) {
        return properties.get(confKey);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <T> ConfProperty<T> getConfProperty(ConfDefinition<T> confDefinition) {
        validateDefinition(confDefinition);
        String key = confDefinition.getConfKey();
        synchronized (this) {
            // The first definition registered for a key wins; a later call with a different
            // definition for the same key gets the existing property.
            ConfPropertyImpl value = properties.get(key);
            if (value == null) {
                value = new ConfPropertyImpl<T>(confDefinition);
                LOGV(TAG, "put : " + key + "/" + value);
                properties.put(key, value);
            }
            return value;
        }
    }

    
    @Override
    public void changeConfiguration(String confKey) {
        LOGV(TAG, "change @ " + confKey);
        // Keys that have no property yet are ignored.
        ConfPropertyImpl property = getConfPropertyImpl(confKey);
        if (property != null) {
            property.resetValue();
        }
    }

    @SuppressWarnings("unchecked")
    private void validateDefinition(ConfDefinition definition) {
        Object defaultValue = definition.getDefaultValue();
        try {
            definition.getValidator().validateValue(defaultValue);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } 
    }
    
    class ConfPropertyImpl<T> implements ConfProperty<T> {

        private final ConfDefinition<T> definition;
        /**
         * Cached value; null means it was never loaded or has been invalidated.
         */
        private T value;
        private volatile List<ConfPropertyListener> listeners;

        public ConfPropertyImpl(ConfDefinition<T> confDefinition) {
            this.definition = confDefinition;
        }

        void resetValue() {
            value = null;
        }

        void notifyListeners() {
            if (listeners != null) {
                for (ConfPropertyListener listener : listeners) {
                    listener.propertyChanged(this);
                }
            }
        }
        
        @Override
        public ConfDefinition getConfDefinition() {
            return definition;
        }
        
        @Override
        public T getValue() {
            // Read once into a local, so a reset between the check and the return cannot turn a
            // hit into null.
            T value = this.value;
            if (value != null) {
                return value;
            }
            // Example: if the validator rejects the stored value, this.value stays null and the
            // default is cached and returned; a validator that adjusts the value has its result
            // cached.
            value = storageAdapter.getConfValue(storage, definition);
            if (value != null) {
                try {
                    this.value = definition.getValidator().validateValue(value);
                } catch (Exception e) {
                    // an invalid stored value falls back to the default below
                }
            }
            // A null default leaves the cache empty, so every call rereads storage.
            if (this.value == null) {
                this.value = definition.getDefaultValue();
            }
            return this.value;
        }
        
        @Override
        public void addListener(ConfPropertyListener listener) {
            // Writers serialize here and publish a fresh list through the volatile field, so
            // notifyListeners can iterate without a lock or ConcurrentModificationException.
            synchronized (this) {
                List<ConfPropertyListener> copy;
                if (listeners == null) {
                    // An immutable one-element list is enough because lists are only replaced,
                    // never modified.
                    copy = Collections.singletonList(listener);
                } else {
                    copy = new ArrayList<ConfPropertyListener>(listeners.size()+1);
                    copy.addAll(listeners);
                    copy.add(listener);
                }
                listeners = copy;
            }
        }

        public String toString() {
            return "ConfProperty:" + definition + "=" + value;
        }
    }
}
