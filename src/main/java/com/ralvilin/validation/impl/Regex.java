/*
 * Requires the whole string to match, since matches() is used rather than find(); with [0-9]+,
 * "12a" fails. On success the string is returned unchanged.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;

import java.util.regex.Pattern;

public class Regex extends AErrorValidator<String> {

	private final Pattern pattern;

	public Regex(Object errorCode, Pattern pattern) {
		super(errorCode);
		this.pattern = pattern;
	}

	@Override
	public Object validate(Object key, String value, ValidationErrorFactory errorFactory) {
		if (!pattern.matcher(value).matches()) {
			return errorFactory.createError(key, errorCode);
		}
		return value;
	}
}
