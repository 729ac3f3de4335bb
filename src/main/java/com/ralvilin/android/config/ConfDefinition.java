/*
 * Describes one setting: its storage key, its default value, and how a raw string is parsed and
 * validated.
 */
package com.ralvilin.android.config;

public interface ConfDefinition<T> {
    
    String getConfKey();
    ConfValueValidator<T> getValidator();
    T getDefaultValue();
    ConfValueParser<T> getParser();
}
