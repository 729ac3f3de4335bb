/*
 * Rejects strings shorter than minLength; with minLength 3, "ab" fails and "abc" passes. A null
 * value throws NullPointerException.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;

public class MinLength extends AErrorValidator<String> {

	private final int minLength;

	public MinLength(Object errorCode, int minLength) {
		super(errorCode);
		this.minLength = minLength;
	}

	@Override
	public Object validate(Object key, String value, ValidationErrorFactory errorFactory) {
		if (value.length() < minLength) {
			return errorFactory.createError(key, errorCode);
		}
		return value;
	}
}
