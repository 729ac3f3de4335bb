/*
 * Callback invoked with the property whose stored value has changed.
 */
package com.ralvilin.android.config;

public interface ConfPropertyListener {

    void propertyChanged(ConfProperty property);
}
