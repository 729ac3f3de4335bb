/*
 * Checks a number against bounds that are both inclusive.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;

public class InRange extends AErrorValidator<Number> {

	private final long min, max;

	public InRange(Object errorCode, long min, long max) {
		super(errorCode);
		this.min = min;
		this.max = max;
	}

	@Override
	public Object validate(Object key, Number number, ValidationErrorFactory errorFactory) {
		// longValue drops any fraction, so 10.7 passes a max of 10; the original Number, not the
		// long, is returned.
		long value = number.longValue();
		if (value < min || value > max) {
			return errorFactory.createError(key, errorCode);
		}
		return number;
	}
}
