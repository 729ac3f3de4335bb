/*
 * Live handle to a setting's current value, with listeners that are told when it changes.
 */
package com.ralvilin.android.config;

public interface ConfProperty<T> {

    ConfDefinition getConfDefinition();
    T getValue();
    void addListener(ConfPropertyListener listener);
}
