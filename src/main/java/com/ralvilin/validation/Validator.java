/*
 * Checks a target under a key, using a factory to build any errors.
 */
package com.ralvilin.validation;

public interface Validator<T> {

    Object validate(Object key, T target, ValidationErrorFactory validationErrorFactory);

}
