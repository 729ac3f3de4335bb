/*
 * Checks a typed value and returns the value to use, or throws to reject it.
 */
package com.ralvilin.android.config;

public interface ConfValueValidator<T> {

    T validateValue(T value) throws Exception;
}
