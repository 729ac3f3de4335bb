/*
 * Turns a raw string setting into a typed value, or throws when it cannot.
 */
package com.ralvilin.android.config;

public interface ConfValueParser<T> {
    
    T parseValue(String value) throws Exception;
}
