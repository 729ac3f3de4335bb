/*
 * Rejects strings longer than maxLength, so a length equal to maxLength passes; a null value
 * throws NullPointerException.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;

public class MaxLength extends AErrorValidator<String> {

	private final int maxLength;

	public MaxLength(Object errorCode, int maxLength) {
		super(errorCode);
		this.maxLength = maxLength;
	}

	@Override
	public Object validate(Object key, String value, ValidationErrorFactory errorFactory) {
		if (value.length() > maxLength) {
			return errorFactory.createError(key, errorCode);
		}
		return value;
	}
}
