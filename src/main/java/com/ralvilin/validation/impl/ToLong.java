/*
 * Converts a value to Long: other Numbers are truncated by longValue, so 4.9 becomes 4; strings
 * are parsed; null or other types yield the error.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;

public class ToLong extends AErrorValidator<Object>  {

	public ToLong(Object errorCode) {
		super(errorCode);
	}

	@Override
	public Object validate(Object key, Object value, ValidationErrorFactory errorFactory) {
		if (value instanceof Long) return value;
		if (value instanceof Number) return ((Number)value).longValue();
		if (value instanceof String) {
			try {
				// Inputs such as " 7" or "7.0" fail to parse and end in the error.
				return Long.parseLong((String)value);
			} catch (NumberFormatException e) {
				// not a number, fall through to the error
			}
		}
		return errorFactory.createError(key, errorCode);
	}
}
