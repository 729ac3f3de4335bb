/*
 * Substitutes a fixed default for a null value and returns any non-null value unchanged; it never
 * produces an error.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;
import com.ralvilin.validation.Validator;

public class DefaultValue<T> implements Validator<T> {
	private final Object defaultValue;

	public DefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public Object validate(Object key, T value, ValidationErrorFactory errorFactory) {
		return value == null? defaultValue : value;
	}
}
