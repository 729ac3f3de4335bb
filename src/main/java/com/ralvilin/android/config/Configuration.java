/*
 * Entry point that resolves a definition into its live property handle.
 */
package com.ralvilin.android.config;

public interface Configuration {

    <T> ConfProperty<T> getConfProperty(ConfDefinition<T> confDefinition);
}
