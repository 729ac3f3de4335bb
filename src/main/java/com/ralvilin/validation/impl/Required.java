/*
 * Turns a null value into an error from the stored code; any non-null value, even an empty string,
 * passes unchanged.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;

public class Required<T> extends AErrorValidator<T>  {

	public Required(Object errorCode) {
		super(errorCode);
	}

	@Override
	public Object validate(Object key, T value, ValidationErrorFactory errorFactory) {
		if (value != null) return value;
		return errorFactory.createError(key, errorCode);
	}
}
