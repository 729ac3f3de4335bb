/*
 * Writes a setting into a storage editor, given both its raw string and its typed value.
 */
package com.ralvilin.android.config.impl;

import com.ralvilin.android.config.ConfDefinition;

public interface EditableStorageAdapter<E> {

    <T> void setConfValue(E editor, ConfDefinition<T> confDefinition, String dbVal, T typedVal);
}
