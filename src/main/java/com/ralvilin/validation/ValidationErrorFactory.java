/*
 * Builds error values of a caller-chosen type from a key and a reason, and combines keys and
 * errors.
 */
package com.ralvilin.validation;

public interface ValidationErrorFactory<Error> {
    Error createError(Object key, Object reason);

    Object compositeKey(Object key1, Object key2);

    Error compositeError(Error error1, Error error2);

    boolean isError(Object obj);

}
