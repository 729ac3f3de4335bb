/*
 * Reads typed setting values from a storage object and reports changed keys to a listener, so
 * cached values can be dropped.
 */
package com.ralvilin.android.config.impl;

import com.ralvilin.android.config.ConfDefinition;

public interface StorageAdapter<S> {
    
    interface IStorageListener {
        
        void changeConfiguration(String confKey);
    }

    <T> T getConfValue(S storage, ConfDefinition<T> confDefinition);
    
    void addStorageListener(S storage, IStorageListener listener);
}
