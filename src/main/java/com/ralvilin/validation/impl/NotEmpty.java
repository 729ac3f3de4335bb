/*
 * Rejects only the empty string; a blank string such as " " passes unless Trim runs first.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;

public class NotEmpty extends AErrorValidator<String> {
	public NotEmpty(Object errorCode) {
		super(errorCode);
	}

	@Override
	public Object validate(Object key, String value, ValidationErrorFactory errorFactory) {
		if (value.length() == 0) return errorFactory.createError(key, errorCode);
		return value;
	}
}
