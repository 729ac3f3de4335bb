/*
 * Removes leading and trailing whitespace and control characters; never returns an error, and null
 * throws NullPointerException.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;
import com.ralvilin.validation.Validator;

public class Trim implements Validator<String> {
	@Override
	public Object validate(Object key, String value, ValidationErrorFactory errorFactory) {
		return value.trim();
	}
}
