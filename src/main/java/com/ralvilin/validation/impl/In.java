/*
 * Accepts a value only when the allowed set contains it, by that set's own equality, returning it
 * unchanged; otherwise reports the stored error code.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;

import java.util.Set;

public class In<T> extends AErrorValidator<T> {

	private final Set<T> allowed;

	public In(Object errorCode, Set<T> allowed) {
		super(errorCode);
		this.allowed = allowed;
	}

	@Override
	public Object validate(Object key, T value, ValidationErrorFactory errorFactory) {
		if (allowed.contains(value)) return value;
		return errorFactory.createError(key, errorCode);
	}
}
