/*
 * A null value is returned as null without an error, so inner validators that call methods on the
 * value, such as MaxLength, never see it.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;
import com.ralvilin.validation.Validator;

/**
 * Skips the decorated validator for null values.
 */
public class Optional<T> implements Validator<T> {

	private final Validator<T> decoration;

	public Optional(Validator<T> decoration) {
		this.decoration = decoration;
	}

	@Override
	public Object validate(Object key, T value, ValidationErrorFactory errorFactory) {
		if (value == null) return null;
		return decoration.validate(key, value, errorFactory);
	}
}
